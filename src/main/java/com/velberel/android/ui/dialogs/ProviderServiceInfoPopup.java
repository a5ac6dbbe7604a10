/*
 * Shows a dialog with a service point's fees, opening hours and phone number, or a bank-details
 * section in their place. newInstance stores the ServicePointInfo and popup type in fields.
 * onCreateView binds the views, calls uploadData to fill them from that info, and then swaps the
 * containers for BANK_DETAILS. setImage writes into a view bound in onCreateView, so it works only
 * once the view has been created.
 */
package com.velberel.android.ui.dialogs;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velberel.android.R;
import com.velberel.baseandroid.models.FeeModel;
import com.velberel.baseandroid.models.ServicePointInfo;

public class ProviderServiceInfoPopup extends DialogFragment{

    /**
     * Both values are read in onCreateView; servicePointInfo must be non-null because uploadData
     * dereferences it.
     */
    public static ProviderServiceInfoPopup newInstance(ServicePointInfo servicePointInfo,ProviderServicePopupType type) {
        ProviderServiceInfoPopup ProviderServiceInfoPopup = new ProviderServiceInfoPopup();
        ProviderServiceInfoPopup.servicePointInfo = servicePointInfo;
        ProviderServiceInfoPopup.type = type;

        return ProviderServiceInfoPopup;
    }

    private TextView feeChargeText;
    private TextView feeAmountText;
    private TextView openingHoursText;
    private TextView phoneNumber;
    private ImageView imageView;
    private TextView phoneNumberView;



    private ServicePointInfo servicePointInfo;

    public enum ProviderServicePopupType {
        INFO, BANK_DETAILS
    }
    private ProviderServicePopupType type;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.popup_provider_service_info, container,false);

        View closeBtn = view.findViewById(R.id.close_button);
        feeChargeText =  view.findViewById(R.id.tv_fee_charged);
        LinearLayout infoContainer = view.findViewById(R.id.info_container);
        LinearLayout bankDetailsContainer = view.findViewById(R.id.bank_details_container);
        feeAmountText = view.findViewById(R.id.tv_fee_amount);
        phoneNumberView = view.findViewById(R.id.phone_number_tv);
        openingHoursText = view.findViewById(R.id.tv_opening_hours);
        phoneNumber = view.findViewById(R.id.tv_phone_number);
        imageView = view.findViewById(R.id.example_image);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        uploadData();

        // INFO keeps the layout's default visibility; only BANK_DETAILS hides the info section and
        // shows the bank details.
        if(type==ProviderServicePopupType.BANK_DETAILS) {
            infoContainer.setVisibility(View.GONE);
            bankDetailsContainer.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Fills the fee, opening-hours and phone views from servicePointInfo; an empty fee array shows
     * the free label instead of a fee list.
     */
    private void uploadData() {

        if(servicePointInfo.getFee().length == 0){
            feeChargeText.setBackgroundResource(R.drawable.free_label);
            feeChargeText.setText("");
        }else {

            // The last fee is appended without a trailing line break
            int i = 0;
            // i is advanced as each fee is read, so i equals the length only for the last fee.
            // With fees A and B the name text becomes "A\nB", and the two formatted amounts sit on
            // two lines in the same way.
            while(servicePointInfo.getFee().length > i){
                FeeModel fee = servicePointInfo.getFee()[i++];
                if(i == servicePointInfo.getFee().length){
                    feeChargeText.append(fee.getName());
                    feeAmountText.append(String.format(getString(R.string.gmt_fee_format),fee.getAmount()));
                } else {
                    feeChargeText.append(fee.getName()+"\n");
                    feeAmountText.append(String.format(getString(R.string.gmt_fee_format),fee.getAmount())+"\n");
                }

            }
        }
        // A null or empty opening-hours value shows the generic available text.
        if(servicePointInfo.getOpeningHours() == null || servicePointInfo.getOpeningHours().equals("")){
            openingHoursText.setText(R.string.available);
        }else{
            openingHoursText.setText(servicePointInfo.getOpeningHours());
        }

        // A phone number of "0" or "" hides both the label and the value.
        if(servicePointInfo.getPhoneNumber().equals("0") || servicePointInfo.getPhoneNumber().equals("")){
            phoneNumberView.setVisibility(View.GONE);
            phoneNumber.setVisibility(View.GONE);
        }else{
            phoneNumber.setText(servicePointInfo.getPhoneNumber());
        }

    }

    /**
     * Must run after onCreateView, because imageView is assigned only there.
     */
    public void setImage(Bitmap bitmap){
        imageView.setImageBitmap(bitmap);
    }

}

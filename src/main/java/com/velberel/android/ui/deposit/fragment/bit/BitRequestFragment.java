/*
 * Lets the user enter a deposit amount and start a Bit payment request. The request button
 * validates and parses the amount, shows a progress dialog and sends it through the injected
 * ConnectionManager. The callback either routes an error to a form or an alert, or replaces this
 * screen with BitWebViewFragment on the returned payment URL.
 */
package com.velberel.android.ui.deposit.fragment.bit;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.BitPaymentResponse;
import com.velberel.baseandroid.models.ClearingCreditCardRequest;
import com.velberel.baseandroid.models.ClearingCreditErrorEnum;
import com.velberel.baseandroid.models.ErrorCodes;
import com.velberel.baseandroid.models.ErrorModel;

import javax.inject.Inject;

import org.json.JSONException;

public class BitRequestFragment extends BaseFragment implements View.OnClickListener {

    @Inject
    ConnectionManager connectionManager;
    private Button detailsBtn;
    private Button sendRequestBtn;

    private EditText amountEd;

    public static BitRequestFragment newInstance() {
        return new BitRequestFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application)getActivity().getApplication()).getNetComponent().inject(this);
        View view = inflater.inflate(R.layout.fragment_bit_request,container,false);

        amountEd = view.findViewById(R.id.amount_ed);

        detailsBtn = view.findViewById(R.id.details_btn);
        detailsBtn.setOnClickListener(this);

        sendRequestBtn = view.findViewById(R.id.request_btn);
        sendRequestBtn.setOnClickListener(this);

        // recordUXCAM is called with the DEPOSIT_BIT tag only when isFirstDepositBit reports true.
        if(getBaseActivity().isFirstDepositBit()){
            getBaseActivity().recordUXCAM(true,"DEPOSIT_BIT");
        }

        return view;
    }


    @Override
    public void onClick(View view) {
        // Both buttons share this listener, so the view id picks the action; any other id does
        // nothing.
        switch(view.getId()){
            case R.id.details_btn:
                // getActivity is null once the fragment is detached, so the popup is skipped
                // rather than built without a context.
                if (getActivity() != null) {
                    UIUtils.showBitDepositExplanationPopup(getActivity());
                }
                break;
            case R.id.request_btn:
                // Only an empty field is caught here; whitespace-only or non-numeric text reaches
                // the parse below and fails there with the same message.
                if (amountEd.getText().toString().isEmpty()){
                    new CustomAlertDialog.Builder(getActivity())
                            .setMessage(R.string.all_fields_are_mandatory)
                            .setPositiveButton(R.string.ok, null)
                            .create()
                            .show();
                    getBaseActivity().dismissProgressDialog();
                    return;
                }

                double amount;
                try {
                    // Double.valueOf trims whitespace and accepts "12.5" or "1e3" (1000.0); "12,5"
                    // or "abc" throws, shows the alert and returns before any progress dialog or
                    // request.
                    amount = Double.valueOf(amountEd.getText().toString());
                } catch (NumberFormatException e) {
                    new CustomAlertDialog.Builder(getActivity())
                            .setMessage(R.string.all_fields_are_mandatory)
                            .setPositiveButton(R.string.ok, null)
                            .create()
                            .show();
                    return;
                }

                // Shown only after validation passes, so the early returns above leave no dialog
                // open.
                getBaseActivity().showProgressDialog();

                ClearingCreditCardRequest clearingCreditCardRequest = new ClearingCreditCardRequest();
                clearingCreditCardRequest.setAmount(amount);

                connectionManager.sendBitRequest(clearingCreditCardRequest, new HttpListener<BitPaymentResponse>() {
                    @Override
                    public void onResponse(final BitPaymentResponse bitPaymentResponse, ErrorModel errorModel) throws JSONException, PackageManager.NameNotFoundException {
                        if (errorModel != null){
                            // Error codes are compared with enum ordinals, so the declaration
                            // order of ErrorCodes and ClearingCreditErrorEnum decides which branch
                            // a code takes; reordering those constants changes the mapping.
                            if(errorModel.getErrorCode() == ErrorCodes.HighAmountUser.ordinal()){
                                ((MainActivity) getBaseActivity()).openHighAmountUserForm();
                            }
                            else if(errorModel.getErrorCode() == ClearingCreditErrorEnum.InvalidAmount.ordinal() ||
                                    errorModel.getErrorCode() == ClearingCreditErrorEnum.RestrictionsValidationError.ordinal()){

                                new CustomAlertDialog.Builder(getActivity())
                                        .setMessage(errorModel.getDescription())
                                        .setPositiveButton(R.string.ok, null)
                                        .create()
                                        .show();
                            }
                            else {
                                // Every other error code, including ones not named here, is
                                // reported as an existing Bit request.
                                new CustomAlertDialog.Builder(getActivity())
                                        .setMessage(R.string.bit_request_already_exist)
                                        .setPositiveButton(R.string.ok, null)
                                        .create()
                                        .show();
                            }
                        }else {
                            getBaseActivity().replaceFragmentTopAnim(BitWebViewFragment.newInstance(bitPaymentResponse.getPaymentUrl()));
                        }
                        // Runs after every branch, so the field is emptied and the progress dialog
                        // closed whether the request succeeded or failed.
                        amountEd.setText("");
                        getBaseActivity().dismissProgressDialog();

                    }
                });


                break;
        }
    }
}

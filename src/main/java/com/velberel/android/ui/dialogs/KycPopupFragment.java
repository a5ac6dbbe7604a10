/*
 * Reconfigures one shared KYC popup layout according to the type given to newInstance. The switch
 * in onCreateView picks the avatar, title, button texts, which buttons show and which click
 * listener each gets. closeClick dismisses, first calling the optional at-the-branch listener for
 * the second button, while KycFillButton only dismisses. PACKAGE_NO_KYC and
 * PACKAGE_WAITING_FOR_RESPONSE have no case and show the layout unchanged, with only the close
 * button wired.
 */
package com.velberel.android.ui.dialogs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.ui.controls.CircleImageView2;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import javax.inject.Inject;

public class KycPopupFragment extends DialogFragment {
    public enum KycPopupType {
        KYC_NOT_FILLED,
        KYC_WAITING_FOR_RESPONSE,
        KYC_WRONG_DETAILS,
        KYC_TRYING_TO_SEND,
        KYC_WAITING_FOR_RESPONSE_SEND,
        KYC_CREDIT_CARD_WAITING_FOR_RESPONSE,
        NO_KYC_CREDIT_CARD,
        PACKAGE_NO_KYC,
        PACKAGE_WAITING_FOR_RESPONSE,
        CARD_WAITING_KYC_FOR_RESPONSE
    }

    @Inject
    AnalyticsUtils analyticsUtils;

    /**
     * Set only in newInstance and not kept in arguments; the switch in onCreateView throws a
     * NullPointerException when it is null.
     */
    private KycPopupType type;
    private Button secondKycButton;
    /**
     * Optional; closeClick invokes it only for clicks on the second button.
     */
    private View.OnClickListener atTheBranchClickListener;

    public void setAtTheBranchClickListener(View.OnClickListener atTheBranchClickListener) {
        this.atTheBranchClickListener = atTheBranchClickListener;
    }

    public KycPopupFragment() {
    }

    public static KycPopupFragment newInstance(KycPopupType type) {
        KycPopupFragment kycPopupFragment = new KycPopupFragment();
        kycPopupFragment.type = type;
        return kycPopupFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        // The no-title feature is requested before the layout is inflated into the dialog.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_kyc_not_filled, container, false);
        Button kycfillButon = view.findViewById(R.id.kyc_popup_first_button);
        secondKycButton = view.findViewById(R.id.kyc_popup_second_button);
        CircleImageView2 avatarView = view.findViewById(R.id.kyc_popup_avatar);
        TextView titleView = view.findViewById(R.id.kyc_popup_title);

        switch (type) {
            case KYC_NOT_FILLED:
                kycfillButon.setText(R.string.enter_my_details);
                secondKycButton.setVisibility(View.GONE);
                kycfillButon.setOnClickListener(KycFillButton);
                break;
            case KYC_WAITING_FOR_RESPONSE:
                // The bitmap variable declared here is reused by the
                // KYC_CREDIT_CARD_WAITING_FOR_RESPONSE case below, because switch cases share one
                // scope.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.deposite_icon);
                avatarView.setImageBitmap(bitmap);
                titleView.setText(getString(R.string.kyc_popup_details_check));
                kycfillButon.setText(R.string.ok);
                secondKycButton.setVisibility(View.GONE);
                kycfillButon.setOnClickListener(closeClick);
                secondKycButton.setOnClickListener(closeClick);
                break;
            case KYC_WAITING_FOR_RESPONSE_SEND:
                avatarView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.list_pic_kyc));
                titleView.setText(getString(R.string.kyc_popup_details_check_send));
                kycfillButon.setText(R.string.ok);
                secondKycButton.setVisibility(View.GONE);
                kycfillButon.setOnClickListener(closeClick);
                break;
            case KYC_WRONG_DETAILS:
                avatarView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.list_pic_kyc));
                titleView.setText(getString(R.string.kyc_popup_details_check));
                // In this case the first button is hidden and the second one acts as the OK
                // button.
                kycfillButon.setVisibility(View.GONE);
                secondKycButton.setText(R.string.ok);
                secondKycButton.setOnClickListener(KycFillButton);
                break;
            case KYC_TRYING_TO_SEND:
                // Pops the parent fragment's back stack while the view is still being built, so
                // this type needs a parent fragment; without one, getParentFragment returns null
                // and this line throws.
                getParentFragment().getFragmentManager().popBackStack();
                titleView.setText(getString(R.string.kyc_send_no_kyc));
                kycfillButon.setVisibility(View.GONE);
                secondKycButton.setText(R.string.ok);
                secondKycButton.setOnClickListener(KycFillButton);
                break;
            case KYC_CREDIT_CARD_WAITING_FOR_RESPONSE:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.deposite_icon);
                avatarView.setImageBitmap(bitmap);
                titleView.setText(getString(R.string.kyc_popup_details_credit));
                kycfillButon.setText(R.string.ok);
                secondKycButton.setVisibility(View.GONE);
                kycfillButon.setOnClickListener(closeClick);
                secondKycButton.setOnClickListener(closeClick);
                break;
            case NO_KYC_CREDIT_CARD:
                avatarView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pic_popup__card_failed));
                titleView.setText(getString(R.string.kyc_popup_no_details_credit));
                kycfillButon.setText(R.string.ok);
                secondKycButton.setVisibility(View.GONE);
                kycfillButon.setOnClickListener(KycFillButton);
                break;
            case CARD_WAITING_KYC_FOR_RESPONSE:
                Bitmap depositIcon = BitmapFactory.decodeResource(getResources(), R.drawable.deposite_icon);
                avatarView.setImageBitmap(depositIcon);
                titleView.setText(getString(R.string.kyc_popup_order_card));
                kycfillButon.setText(R.string.ok);
                secondKycButton.setVisibility(View.GONE);
                kycfillButon.setOnClickListener(closeClick);
                secondKycButton.setOnClickListener(closeClick);
                break;
        }

        // The close button dismisses the popup for every type, including types that have no case.
        ImageButton mClose = view.findViewById(R.id.btn_close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;

    }

    View.OnClickListener closeClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The listener runs before dismiss, and only when the clicked view is secondKycButton
            // and a listener has been set.
            if (view == secondKycButton && atTheBranchClickListener != null)
                atTheBranchClickListener.onClick(view);
            dismiss();
        }
    };

    /**
     * Used by the fill, wrong-details, trying-to-send and no-card cases; it closes the popup just
     * as the close button does.
     */
    View.OnClickListener KycFillButton = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            dismiss();
        }
    };
}

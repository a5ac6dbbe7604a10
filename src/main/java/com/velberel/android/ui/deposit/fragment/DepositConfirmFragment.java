/*
 * A one-button screen. Pressing OK always clears the back stack and attached fragments. When the
 * active user's KYC status is not 2, it also shows a KYC popup on the current tab. Status 0 picks
 * the "trying to send" popup type, and any other status except 2 picks "waiting for response".
 */
package com.velberel.android.ui.deposit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.velberel.android.R;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.dialogs.KycPopupFragment;
import com.velberel.baseandroid.utils.Shared;

public class DepositConfirmFragment extends BaseFragment {

    private ImageButton okButton;

    public DepositConfirmFragment() {
    }

    public static DepositConfirmFragment newInstance() {
        DepositConfirmFragment fragment = new DepositConfirmFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deposit_confirm, parent, false);
        okButton = (ImageButton) view.findViewById(R.id.deposit_ok_button);
        okButton.setOnClickListener(goBackListener);
        return view;
    }

    View.OnClickListener goBackListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // KYC status 2 means approved, 0 means not yet sent
            if (Shared.getInstance().getActiveUser().getKycStatus() != 2) {
                // E.g. status 0 gives KYC_TRYING_TO_SEND, status 1 gives KYC_WAITING_FOR_RESPONSE,
                // and status 2 never reaches here.
                KycPopupFragment popupFragment = KycPopupFragment.newInstance(
                        Shared.getInstance().getActiveUser().getKycStatus() == 0
                                ? KycPopupFragment.KycPopupType.KYC_TRYING_TO_SEND
                                : KycPopupFragment.KycPopupType.KYC_WAITING_FOR_RESPONSE);

                popupFragment.setAtTheBranchClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });

                // The clear runs first. The popup then goes on the current tab's child fragment
                // manager, not on this fragment's.
                getBaseActivity().clearBackStackAndAttachedFragments();
                popupFragment.show(getBaseActivity().getCurrentFragmentTab().getChildFragmentManager(), KycPopupFragment.class.getSimpleName());

            } else {
                getBaseActivity().clearBackStackAndAttachedFragments();

            }


        }
    };

}

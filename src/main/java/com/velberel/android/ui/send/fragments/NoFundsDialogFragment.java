/*
 * Dialog shown when the balance is too low for a transfer. It shows a message built from the
 * balance, the amount to send and the shortfall, and offers close and deposit. Deposit dismisses
 * the dialog and broadcasts the shortfall, rounded up, as a DepositAmountShouldChange event. It
 * then pops the parent fragment's child back stack or, when there is no parent fragment, asks
 * MainActivity to show RemittanceTabFragment. setMessage may replace the default format string
 * before the view is created.
 */
package com.velberel.android.ui.send.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velberel.android.R;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.send.RemittanceTabFragment;
import com.velberel.baseandroid.utils.Observer;
import com.velberel.baseandroid.utils.Shared;

public class NoFundsDialogFragment extends DialogFragment {

    private double amountToSend;
    private String message;
    private double missingBalance;

    public NoFundsDialogFragment() {
    }

    /**
     * amountToSend is held in a field and also stored in the arguments Bundle.
     */
    public static NoFundsDialogFragment newInstance(double amountToSend) {
        NoFundsDialogFragment fragment = new NoFundsDialogFragment();
        fragment.amountToSend = amountToSend;
        Bundle args = new Bundle();
        args.putDouble("amountToSend", amountToSend);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the dialog title; requestFeature has to run before the window's content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.fragment_no_funds_dialog, container, false);
        ImageButton depositButton = view.findViewById(R.id.btn_deposit);
        ImageButton closeButton = view.findViewById(R.id.btn_close);
        TextView messageTv = view.findViewById(R.id.tv_message);

        depositButton.setOnClickListener(depositButtonClicked);
        closeButton.setOnClickListener(closeButtonClicked);

        if (getArguments() != null) {
            // The argument takes precedence over the field, so the amount survives recreation; the
            // field value is only the fallback.
            amountToSend = getArguments().getDouble("amountToSend", amountToSend);
        }
        double balance = Shared.getInstance().getBalance();
        // For example, balance 35.5 and amount 50 give a shortfall of 14.5. If the balance covers
        // the amount, the result is zero or negative and is still shown.
        missingBalance = amountToSend - balance;

        if (this.message == null) {
            // The format gets three doubles in this order: balance, amount, shortfall. A custom
            // message from setMessage must take the same three arguments.
            messageTv.setText(String.format(getText(R.string.you_need_some_to_send_some).toString(), balance, amountToSend, missingBalance));
        } else {
            messageTv.setText(String.format(message, balance, amountToSend, missingBalance));
        }

        return view;
    }

    private View.OnClickListener closeButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener depositButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();

            // Only a fractional shortfall is rounded up, so 14.5 becomes 15.0, while 20.0 stays
            // 20.0.
            if (missingBalance % 1 != 0 ) {
                missingBalance = Math.ceil(missingBalance);
            }
            // Listeners get the shortfall rounded up, as the text of a double, e.g. "20.0".
            Observer.getInstance().callEvent("DepositAmountShouldChange",String.valueOf(missingBalance));

            // TODO move this to an event handler
            if (getParentFragment() != null) {
                getParentFragment().getChildFragmentManager().popBackStack();
            } else {
                ((MainActivity) getActivity()).replaceFragment(RemittanceTabFragment.newInstance());
            }
        }
    };

    /**
     * Not saved in the arguments, so it applies only to this instance and must be set before
     * onCreateView.
     */
    public void setMessage(String message) {
        this.message = message;
    }
}

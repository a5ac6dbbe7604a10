/*
 * Shows a one-line message for a card deposit status: newInstance stores the status in both a
 * field and the arguments bundle, and onCreateView injects the ConnectionManager, reads the status
 * back and shows the pending text for 1 or the rejected text for 3.
 */
package com.velberel.android.ui.deposit.fragment.cardDeposit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.ui.BaseFragment;

import javax.inject.Inject;

public class CardDepositPendingFragment extends BaseFragment {


    private TextView messageTv;

    private int requestStatus;

    public CardDepositPendingFragment() {
        // Zero is the fallback when no arguments exist and matches neither branch in onCreateView.
        requestStatus = 0;
    }

    public static CardDepositPendingFragment newInstance(int requestStatus) {

        CardDepositPendingFragment fragment = new CardDepositPendingFragment();
        fragment.requestStatus = requestStatus;
        Bundle args = new Bundle();
        args.putInt("request_status", requestStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Inject
    ConnectionManager connectionManager;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        View view = inflater.inflate(R.layout.fragment_card_deposit_pending, container, false);

        messageTv = view.findViewById(R.id.message_tv);

        if (getArguments() != null) {
            // The arguments bundle is preferred because the system restores it when recreating the
            // fragment, while the field is reset by the no-argument constructor.
            requestStatus = getArguments().getInt("request_status", requestStatus);
        }


        // Any other status, such as 0 or 2, leaves the TextView with the text from the layout.
        if (requestStatus == 1) {
            messageTv.setText(getResources().getString(R.string.card_deposit_pending));
        } else if (requestStatus == 3) {
            messageTv.setText(getResources().getString(R.string.card_deposit_rejected));
        }

        return view;
    }
}

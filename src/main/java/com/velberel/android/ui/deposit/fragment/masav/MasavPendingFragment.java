/*
 * Shows a one-line status message for an authorization status code. newInstance stores the code
 * both in a field and in the arguments bundle. onCreateView reads it back from the arguments, so a
 * fragment rebuilt by the system keeps its code. Codes 1, 3 and -1 pick the pending, rejected and
 * not-available texts.
 */
package com.velberel.android.ui.deposit.fragment.masav;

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

public class MasavPendingFragment extends BaseFragment {

    /**
     * Defaults to 0 when no arguments are present; 0 matches no case below.
     */
    private int masavAuthStatus = 0;

    private static final String ARG_MASAV_AUTH_STATUS = "masav_auth_status";

    @Inject
    ConnectionManager connectionManager;
    private TextView messageTv;

    public static MasavPendingFragment newInstance(int masavAuthStatus) {
        MasavPendingFragment f = new MasavPendingFragment();
        f.masavAuthStatus = masavAuthStatus;
        Bundle args = new Bundle();
        args.putInt(ARG_MASAV_AUTH_STATUS, masavAuthStatus);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        if (getArguments() != null) {
            // A missing key also yields 0.
            masavAuthStatus = getArguments().getInt(ARG_MASAV_AUTH_STATUS, 0);
        }

        View root = inflater.inflate(R.layout.fragment_masav_pending, container, false);
        messageTv = root.findViewById(R.id.message_tv);

        // Any code other than 1, 3 or -1 leaves message_tv with whatever text the layout gives it.
        switch (masavAuthStatus) {
            case 1:
                // pending
                messageTv.setText(getResources().getString(R.string.masav_pending));
                break;
            case 3:
                messageTv.setText(getResources().getString(R.string.masav_rejected));
                break;
            case -1:
                messageTv.setText(getResources().getString(R.string.masav_not_available));
                break;
        }

        return root;
    }
}

/*
 * Shows a static pending notice for a Bit deposit; it takes no arguments and handles no clicks.
 */
package com.velberel.android.ui.deposit.fragment.bit;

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

public class BitPendingFragment extends BaseFragment{

    @Inject
    ConnectionManager connectionManager;

    private TextView messageTv;

    public static BitPendingFragment newInstance() {
        return new BitPendingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application)getActivity().getApplication()).getNetComponent().inject(this);
        // Injection runs before inflation so connectionManager is set before the view exists; the
        // layout is inflated unattached because the fragment manager adds the returned view to
        // container.
        View view = inflater.inflate(R.layout.fragment_bit_pending,container,false);

        messageTv = view.findViewById(R.id.message_tv);

        return view;
    }
}

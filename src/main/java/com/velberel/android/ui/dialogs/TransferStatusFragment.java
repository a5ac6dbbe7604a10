/*
 * Dialog showing how far a transfer has got, built from a message's map. newInstance parses the
 * status to an int and copies the amount, target amount and contact name. onCreateView ticks one
 * mark for STATUS_ARRIVED, or both marks plus a picked-up title for STATUS_PICKED_UP, and leaves
 * the marks unset for any other value. It then prints the amount, target and name on three lines,
 * and the close button only dismisses.
 */
package com.velberel.android.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velberel.android.R;
import com.velberel.baseandroid.models.MessageModel;

public class TransferStatusFragment extends DialogFragment {
    public static final int STATUS_ARRIVED = 1;
    public static final int STATUS_PICKED_UP = 2;
    private int status;
    private String amount, targetAmount, contactName;

    public static TransferStatusFragment newInstance(MessageModel msgModel) {
        TransferStatusFragment fragment = new TransferStatusFragment();

        // status must be numeric text; parseInt throws NumberFormatException for a missing or
        // non-numeric value before the fragment is returned.
        fragment.status = Integer.parseInt(msgModel.getMessage().get("status"));
        fragment.amount = msgModel.getMessage().get("amount");
        fragment.contactName = msgModel.getMessage().get("contactName");
        fragment.targetAmount = msgModel.getMessage().get("targetAmount");
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_transfer_status, container, false);
        TextView title = view.findViewById(R.id.tv_status_title);
        TextView amountText = view.findViewById(R.id.tv_amount);
        ImageView arrivedMark = view.findViewById(R.id.iv_arrived);
        ImageView pickedUpMark = view.findViewById(R.id.iv_picked_up);
        ImageButton done = view.findViewById(R.id.btn_close);
        // closeButtonClicked is declared further down but is set as an instance field when the
        // fragment is constructed, so it is already non-null here.
        done.setOnClickListener(closeButtonClicked);
        if (status == STATUS_ARRIVED)
            arrivedMark.setImageResource(R.drawable.check_v);
        else if (status == STATUS_PICKED_UP) {
            arrivedMark.setImageResource(R.drawable.check_v);
            pickedUpMark.setImageResource(R.drawable.check_v);
            title.setText(R.string.picked_up_mark);
        }
        // An amount of "100" and a target of "370" print as "100", then "(370)", then "to" and the
        // name, each on its own line; missing values print as "null".
        amountText.setText(String.format("%s\n(%s)\nto %s", amount, targetAmount, contactName));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Uses plain dismiss, which throws if called after the activity has saved its state.
     */
    private View.OnClickListener closeButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TransferStatusFragment.this.dismiss();
        }
    };
}

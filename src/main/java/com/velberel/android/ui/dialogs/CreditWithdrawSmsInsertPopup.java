/*
 * Dialog in which the user enters an SMS code, either typed by hand or filled in from a local
 * broadcast, and passes it to a listener given at creation. onCreateView builds the view,
 * registers the broadcast receiver and wires the buttons, and onDestroyView unregisters that
 * receiver. Submit checks the code length and hands the text to the listener without closing the
 * dialog.
 */
package com.velberel.android.ui.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import javax.inject.Inject;

public class CreditWithdrawSmsInsertPopup extends DialogFragment {

    /**
     * Callback for a code that passed the length check; the popup does not close itself after
     * calling it.
     */
    public interface SubmitButtonListener {
        public void onSubmitButtonPressed(String smsCodeInserted);
    }

    @Inject
    AnalyticsUtils analyticsUtils;

    private EditText smsCodeEditText;
    private Button sumbitButton;
    private ImageButton closeButton;
    /**
     * Set only in newInstance and not kept in arguments, so an instance built through the empty
     * constructor has no listener, and onCreate closes it.
     */
    private SubmitButtonListener submitButtonListener;
    /**
     * Kept so onDestroyView unregisters the same receiver that onCreateView registered.
     */
    private BroadcastReceiver smsCodeReceiver;

    public CreditWithdrawSmsInsertPopup() {
    }

    public static CreditWithdrawSmsInsertPopup newInstance(SubmitButtonListener listener) {
        CreditWithdrawSmsInsertPopup creditDialog = new CreditWithdrawSmsInsertPopup();
        creditDialog.submitButtonListener = listener;
        return creditDialog;
    }

    /**
     * Made again by the system, the popup has lost its listener, so it closes: the user asks
     * for a new code on the screen under it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (submitButtonListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);

        // The no-title feature is requested before the dialog's content is set, as the window
        // requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background lets the inflated layout define the visible shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.insert_credit_sms_popup, container, false);
        smsCodeEditText = view.findViewById(R.id.sms_code_inserted);
        sumbitButton = view.findViewById(R.id.submit_button);
        closeButton = view.findViewById(R.id.close_button);

        sumbitButton.setOnClickListener(submitSmsCode);

        // Registered on each view creation and paired with the unregister in onDestroyView, so a
        // rebuilt view does not leave a second receiver behind.
        initLocalBroadcastReceiver();

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        return view;

    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so the receiver stops writing into smsCodeEditText once the
        // view goes away.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(smsCodeReceiver);
        super.onDestroyView();
    }

    private void initLocalBroadcastReceiver() {

        // On a "com.velberel.android.CODE_RECEIVED" broadcast, copies the
        // "com.velberel.android.KYC_CODE" extra into the code field.
        LocalBroadcastManager.getInstance(getActivity()).
                registerReceiver(smsCodeReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intentx) {
                        String pin = intentx.getStringExtra("com.velberel.android.KYC_CODE");
                        smsCodeEditText.setText(pin);
                    }
                }, new IntentFilter("com.velberel.android.CODE_RECEIVED"));
    }

    View.OnClickListener submitSmsCode = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The code is taken as typed, spaces included: "123" shows the too-short alert, while
            // "1234" reaches the listener. No upper length limit is checked here.
            if (smsCodeEditText.length() < 4)
                new CustomAlertDialog.Builder(getActivity())
                        .setMessage(
                                getString(R.string.code_too_short))
                        .setPositiveButton(
                                "ok",
                                null).show();
            else {
                submitButtonListener.onSubmitButtonPressed(smsCodeEditText.getText().toString());
            }


        }
    };

}

/*
 * Dialog where the user enters an SMS confirmation code and whose Done, Cancel and Resend taps go
 * to a callback supplied by the caller. The callback is set only through newInstance, so onCreate
 * closes a popup the system has recreated without it. onCreateView injects analytics, binds the
 * views and calls initListeners, which also registers a local broadcast receiver. A code broadcast
 * fills the field and, the first time, taps Done by itself after a short delay. onDestroyView
 * unregisters that receiver.
 */
package com.velberel.android.ui.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import javax.inject.Inject;

public class SmsConfirmationPopup extends DialogFragment {

    ImageButton doneButton;
    ImageButton cancelButton;
    ImageButton resendButton;
    EditText codeEditText;
    @Inject
    AnalyticsUtils analyticsUtils;

    /**
     * Held only in memory and never saved, so it is null after the system recreates the fragment.
     */
    private OnButtonClicked onButtonClicked;
    /**
     * Reset to false on each onCreateView and set true only when a timer's onFinish runs, after
     * which later broadcasts only fill the field.
     */
    private boolean alreadyReceived;
    /**
     * Kept so onDestroyView can unregister the same receiver instance that initListeners
     * registered.
     */
    private BroadcastReceiver smsCodeReceiver;

    public interface OnButtonClicked {
        void onDoneClicked(String code);
        void onCancelClicked();
        void onResendButtonClicked();
    }

    public static SmsConfirmationPopup newInstance(OnButtonClicked onButtonClicked) {
        SmsConfirmationPopup fragment = new SmsConfirmationPopup();
        fragment.onButtonClicked = onButtonClicked;
        return fragment;
    }

    /**
     * Made again by the system, the popup has lost its callback, so it closes: the user asks
     * for a new code on the screen under it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onButtonClicked == null) {
            dismissAllowingStateLoss();
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        // Window features must be requested before content is attached to the dialog window, so
        // this has to run before inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.sms_confirmation_popup, container, true);
        doneButton = view.findViewById(R.id.done_button);
        cancelButton = view.findViewById(R.id.cancel_button);
        resendButton = view.findViewById(R.id.resend_button);
        codeEditText = view.findViewById(R.id.code_edit_text);
        alreadyReceived = false;
        initListeners();
        return view;
    }

    private void initListeners() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever text the field holds, which may be empty; no length or format
                // check happens here.
                onButtonClicked.onDoneClicked(codeEditText.getText().toString());
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClicked.onCancelClicked();

                // The analytics event is sent after the callback has run.
                analyticsUtils.sendEvent(getContext(), "SMS_CONFIRMATION_POPUP_CANCEL_CLICKED");
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClicked.onResendButtonClicked();
                analyticsUtils.sendEvent(getContext(), "SMS_RESEND_POPUP_CLICKED");
            }
        });

        // Registered on the local broadcast manager, so only in-process broadcasts with this
        // action reach it. It is registered on each onCreateView and undone in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(smsCodeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The field is updated on every broadcast, even after the automatic Done has
                // happened.
                String smsCode = intent.getStringExtra("com.velberel.android.KYC_CODE");
                codeEditText.setText(smsCode);
                if (!alreadyReceived) {
                    // onFinish fires about 500 ms after start; onTick does nothing, so the
                    // interval plays no part.
                    new CountDownTimer(500, 1000) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            // A popup already closed with Done or Cancel sends nothing more.
                            if (!isAdded()) {
                                return;
                            }
                            // Set before the click so broadcasts that arrive afterwards only
                            // update the field.
                            alreadyReceived = true;
                            // performClick runs the Done listener, so the callback receives the
                            // code that was just placed in the field.
                            doneButton.performClick();
                        }
                    }.start();
                }
            }
        }, new IntentFilter("com.velberel.android.CODE_RECEIVED"));
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration from initListeners so broadcasts after the view is gone no
        // longer touch the old views.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(smsCodeReceiver);
        super.onDestroyView();
    }

    public void clearCodeInput() {
        // codeEditText is null before the first onCreateView, so callers may call this at any time
        // without a crash.
        if (codeEditText != null) {
            codeEditText.setText("");
        }
    }
}

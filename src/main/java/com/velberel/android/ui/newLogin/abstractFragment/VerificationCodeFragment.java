package com.velberel.android.ui.newLogin.abstractFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.services.RateService;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;

import javax.inject.Inject;

/**
 * A step of the new log-in flow that asks for the 4-digit code sent by SMS. NewLoginActivity
 * fills the code through setCode when the user lets the app read the SMS.
 * Subclass injectors in other packages set the fields below through the static inject methods
 * of this class's _MembersInjector. onCreate injects them already, so subclasses need no call.
 */
public abstract class VerificationCodeFragment extends BaseFragment {

    public static final int CODE_LENGTH = 4;

    @Inject
    protected RateService rateService;

    @Inject
    protected IntentCallbackRouter intentCallbackRouter;

    @Inject
    protected DatabaseManager databaseManager;

    @Inject
    protected AnalyticsUtils analyticsUtils;

    @Inject
    protected AppConfig appConfig;

    @Inject
    protected ConnectionManager connectionManager;

    protected EditText codeEditText;
    protected Button verifyButton;
    protected TextView resendButton;

    /** Called with a 4-digit code to check it with the server. */
    protected abstract void onCodeInserted(String code);

    /** Called when the user asks for a new SMS code. */
    protected abstract void onResendCode();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verification_code, container, false);
        UIUtils.setCloseKeyboardOnClick(view, getActivity());
        codeEditText = view.findViewById(R.id.code_edit_text);
        verifyButton = view.findViewById(R.id.btn_verify);
        resendButton = view.findViewById(R.id.btn_resend);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEditText.getText().toString().trim();
                if (code.length() != CODE_LENGTH) {
                    new CustomAlertDialog.Builder(getActivity())
                            .setMessage(R.string.new_login_verification_code_4_digits)
                            .setPositiveButton(R.string.ok, null)
                            .show();
                    return;
                }
                onCodeInserted(code);
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeEditText.setText("");
                analyticsUtils.sendEvent(getContext(), "SMS_RESEND_CLICKED");
                onResendCode();
            }
        });
        return view;
    }

    /**
     * Puts a code read from the SMS into the field and checks it at once.
     */
    public void setCode(String code) {
        if (codeEditText == null) {
            return;
        }
        codeEditText.setText(code);
        verifyButton.performClick();
    }
}

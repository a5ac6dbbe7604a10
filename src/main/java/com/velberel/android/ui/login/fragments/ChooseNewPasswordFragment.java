/*
 * Asks for the reset code the server sent and for a new password typed twice, checks them on the
 * device, and sends them through ConnectionManager.setNewPassword. newInstance puts the email into
 * the arguments bundle, where onCreateView reads it for the prompt and savePassword reads it for
 * the request. Dependencies are injected in onCreate, so they are ready before the view exists or
 * the button can be clicked. A server error is shown in a dialog with its description. On success
 * the back stack is cleared and a confirmation dialog appears.
 */
package com.velberel.android.ui.login.fragments;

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
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.SetPasswordRequest;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.HashUtils;
import com.velberel.baseandroid.utils.UtilsBase;

import javax.inject.Inject;

/**
 * Second step of a forgotten password: the code the server sent and the new password twice. On
 * success the user goes back to the log-in.
 */
public class ChooseNewPasswordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key for the email. Keeping the value in the fragment arguments lets it survive the
     * system recreating the fragment.
     */
    private static final String EMAIL = "email";

    @Inject
    ConnectionManager connectionManager;

    @Inject
    AnalyticsUtils analyticsUtils;

    private EditText mCode;
    private EditText mPassword;
    private EditText mPasswordConfirm;
    private Button savePasswordButton;

    public static ChooseNewPasswordFragment newInstance(String email) {
        ChooseNewPasswordFragment fragment = new ChooseNewPasswordFragment();
        Bundle args = new Bundle();
        args.putString(EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection has to run here, before onCreateView and any click, because savePassword uses
        // connectionManager and analyticsUtils.
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_new_password, container, false);
        UIUtils.setCloseKeyboardOnClick(view, getActivity());
        TextView text = view.findViewById(R.id.tv_new_password_text);
        mCode = view.findViewById(R.id.et_code);
        mPassword = view.findViewById(R.id.et_password);
        mPasswordConfirm = view.findViewById(R.id.et_password_confirm);
        savePasswordButton = view.findViewById(R.id.btn_save_password);
        // The email is formatted into the prompt text; when ForgotPasswordFragment opens this
        // screen, the email is already trimmed and lowercased.
        text.setText(getString(R.string.new_password_text, getEmail()));
        savePasswordButton.setOnClickListener(this);
        return view;
    }

    private String getEmail() {
        return getArguments().getString(EMAIL);
    }

    @Override
    public void onClick(View v) {
        // Only the save button is registered with this listener, so no other view leads to
        // savePassword.
        if (v.equals(savePasswordButton)) {
            savePassword();
        }
    }

    /**
     * The password is sent hashed with the email, as the log-in sends it.
     */
    private void savePassword() {
        // Only the code is trimmed. The passwords are taken as typed, so leading or trailing
        // spaces count as characters and must match in both fields.
        String code = mCode.getText().toString().trim();
        String password = mPassword.getText().toString();
        String passwordConfirm = mPasswordConfirm.getText().toString();
        // The checks run in a fixed order and stop at the first failure: empty fields, then
        // UtilsBase.isPasswordValid, then a mismatch. For example, an empty code with two
        // different passwords reports only the mandatory-fields message.
        if (code.length() == 0 || password.length() == 0 || passwordConfirm.length() == 0) {
            showMessage(getString(R.string.all_fields_are_mandatory));
            return;
        }
        if (!UtilsBase.isPasswordValid(password)) {
            showMessage(getString(R.string.password_restrictions));
            return;
        }
        if (!password.equals(passwordConfirm)) {
            showMessage(getString(R.string.both_passwords_must_match));
            return;
        }

        String email = getEmail();
        // The email is used as stored in the arguments, without lowercasing it again, so the hash
        // depends on the exact form passed to newInstance.
        SetPasswordRequest request = new SetPasswordRequest(email, HashUtils.createHash(email, password), code, getContext());
        analyticsUtils.sendEvent(getContext(), "RESET_PASSWORD");
        UIUtils.hideKeyboard(getActivity());
        getBaseActivity().showProgressDialog();
        connectionManager.setNewPassword(request, new HttpListener<Void>() {
            @Override
            public void onResponse(Void response, ErrorModel error) {
                // The reply can arrive after the fragment is detached; this return keeps
                // getBaseActivity and getString from running without an activity.
                if (!isAdded()) {
                    return;
                }
                // Dismissal comes before the error branch, so the progress dialog closes on both
                // failure and success.
                getBaseActivity().dismissProgressDialog();
                if (error != null) {
                    showMessage(error.getDescription());
                    return;
                }
                // Back to the log-in screen under the forgot-password steps.
                getBaseActivity().clearBackStackAndAttachedFragments();
                // The dialog is built after the back stack is cleared, so it appears over the
                // screen that is left.
                new CustomAlertDialog.Builder(getActivity()).setMessage(R.string.new_password_saved)
                        .setPositiveButton(R.string.ok, null).create().show();
            }
        });
    }

    /**
     * Each call opens its own one-button dialog; tapping OK only closes it.
     */
    private void showMessage(String message) {
        new CustomAlertDialog.Builder(getActivity()).setMessage(message)
                .setPositiveButton(R.string.ok, null).create().show();
    }
}

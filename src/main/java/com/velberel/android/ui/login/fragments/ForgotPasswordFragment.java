/*
 * Collects the account email and the last four ID digits, checks them on the device, and asks the
 * server through ConnectionManager.resetPassword to start a reset. Each validation step and the
 * server outcome send a named analytics event, so the events show how far the user got. On
 * success, the same email is passed to ChooseNewPasswordFragment through replaceFragment. On
 * failure, a localized server message is shown and the user stays on this screen.
 */
package com.velberel.android.ui.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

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
import com.velberel.baseandroid.models.PasswordResetRequest;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.UtilsBase;

import javax.inject.Inject;

/**
 * First step of a forgotten password: the email and the last 4 digits of the ID number. The
 * server then sends a code, which the next screen asks for with the new password.
 */
public class ForgotPasswordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Required length of the ID field. Only the length is compared, not whether the characters are
     * digits.
     */
    private static final int ID_DIGITS = 4;

    @Inject
    ConnectionManager connectionManager;

    @Inject
    AnalyticsUtils analyticsUtils;

    private EditText mEmail;
    private EditText mIdDigits;
    private Button resetPasswordButton;

    public static ForgotPasswordFragment newInstance() {
        return new ForgotPasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must happen here, because onCreateView already uses analyticsUtils to report
        // that the screen opened.
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_by_email, container, false);
        UIUtils.setCloseKeyboardOnClick(view, getActivity());
        mEmail = view.findViewById(R.id.et_email);
        mIdDigits = view.findViewById(R.id.et_id_digits);
        resetPasswordButton = view.findViewById(R.id.btn_reset_password);
        resetPasswordButton.setOnClickListener(this);
        // Sent from onCreateView, so it fires every time the view is rebuilt, not only on the
        // first opening.
        analyticsUtils.sendEvent(getContext(), "FORGOT_PASSWORD_SCREEN_OPENED");
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(resetPasswordButton)) {
            resetPassword();
        }
    }

    /**
     * The email is lowercased, as the log-in does before hashing with it.
     */
    private void resetPassword() {
        final String email = mEmail.getText().toString().trim().toLowerCase();
        String idDigits = mIdDigits.getText().toString().trim();
        // The empty check covers both fields before any format check, so a blank email with the
        // digits filled in gives the mandatory-fields message, not the invalid-email one.
        if (email.length() == 0 || idDigits.length() == 0) {
            showMessage(getString(R.string.all_fields_are_mandatory));
            return;
        }
        if (!UtilsBase.isValidEmail(email)) {
            analyticsUtils.sendEvent(getContext(), "FORGOT_PASSWORD_EMAIL_ERROR", AnalyticsUtils.createProps("email", email));
            showMessage(getString(R.string.invalid_email));
            return;
        }
        analyticsUtils.sendEvent(getContext(), "FORGOT_PASSWORD_EMAIL_CONFIRMED");
        // A trimmed value of "123" or "12345" fails here, while "12a4" passes, because only its
        // length is compared with ID_DIGITS.
        if (idDigits.length() != ID_DIGITS) {
            analyticsUtils.sendEvent(getContext(), "FORGOT_PASSWORD_LAST_4_DIGITS_OF_ID_ERROR");
            showMessage(getString(R.string.reset_by_email_id_digits_error));
            return;
        }
        analyticsUtils.sendEvent(getContext(), "FORGOT_PASSWORD_LAST_4_DIGITS_OF_ID_CONFIRMED");

        // The request carries only the normalized email and the trimmed digits.
        PasswordResetRequest request = new PasswordResetRequest();
        request.setEmail(email);
        request.setPassportDigits(idDigits);
        analyticsUtils.sendEvent(getContext(), "FORGOT_PASSWORD_RESET_PASSWORD_PRESSED");
        UIUtils.hideKeyboard(getActivity());
        getBaseActivity().showProgressDialog();
        connectionManager.resetPassword(request, new HttpListener<Void>() {
            @Override
            public void onResponse(Void response, ErrorModel error) {
                // A reply that arrives after detachment is dropped, because getContext and
                // getBaseActivity would have no activity to use.
                if (!isAdded()) {
                    return;
                }
                getBaseActivity().dismissProgressDialog();
                if (error != null) {
                    // Analytics receives the raw description, while the user sees the text from
                    // getLocalizedDescription.
                    analyticsUtils.sendEvent(getContext(), "FORGOT_PASSWORD_RESET_PASSWORD_FAILED", AnalyticsUtils.createProps("error", error.getDescription()));
                    showMessage(error.getLocalizedDescription(getContext()));
                    return;
                }
                analyticsUtils.sendEvent(getContext(), "FORGOT_PASSWORD_RESET_PASSWORD_SUCCEEDED");
                // The lowercased email captured above is the one the next screen hashes together
                // with the new password.
                getBaseActivity().replaceFragment(ChooseNewPasswordFragment.newInstance(email));
            }
        });
    }

    /**
     * Opens a new one-button dialog each time; OK only closes it.
     */
    private void showMessage(String message) {
        new CustomAlertDialog.Builder(getActivity()).setMessage(message)
                .setPositiveButton(R.string.ok, null).create().show();
    }
}

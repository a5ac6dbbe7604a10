/*
 * Takes the SMS code collected by the base VerificationCodeFragment and sends it with the phone
 * number to the server, then replaces this screen with the new-password step using the id the
 * server returns. newInstance stores the full phone number and country ISO in the argument bundle,
 * and onCreate reads them back, so they are set before onCodeInserted or onResendCode can run.
 * Each network call shows a progress dialog; its callback drops out if the fragment is no longer
 * added, and otherwise dismisses the dialog and shows any error in an alert.
 */
package com.velberel.android.ui.newLogin.forgotPassword;

import android.os.Bundle;

import com.velberel.android.R;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.newLogin.abstractFragment.VerificationCodeFragment;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.IdResponse;
import com.velberel.baseandroid.models.PhoneEmailModel;
import com.velberel.baseandroid.models.PhoneNumberValidationModel;

/**
 * Second step of the password reset: the code texted to the number. The server answers a right
 * code with the token that sets the new password.
 */
public class VerificationCodeForgotPasswordFragment extends VerificationCodeFragment {

    private static final String ARG_FULL_PHONE_NUMBER = "full_phone_number";
    private static final String ARG_COUNTRY_ISO = "country_iso";

    private String fullPhoneNumber;
    private String countryIso;

    public static VerificationCodeForgotPasswordFragment newInstance(String fullPhoneNumber, String countryIso) {
        VerificationCodeForgotPasswordFragment fragment = new VerificationCodeForgotPasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FULL_PHONE_NUMBER, fullPhoneNumber);
        args.putString(ARG_COUNTRY_ISO, countryIso);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come from the bundle filled by newInstance; a fragment created without that
        // bundle has no arguments here.
        fullPhoneNumber = getArguments().getString(ARG_FULL_PHONE_NUMBER);
        countryIso = getArguments().getString(ARG_COUNTRY_ISO);
    }

    @Override
    protected void onCodeInserted(String code) {
        getBaseActivity().showProgressDialog();
        // The model is given the code first and the full phone number second, with null for its
        // last two arguments.
        connectionManager.verifyCodeForgotPassword(new PhoneEmailModel(code, fullPhoneNumber, null, null), new HttpListener<IdResponse>() {
            @Override
            public void onResponse(IdResponse response, ErrorModel error) {
                // Once the fragment is detached, there is no activity to show dialogs on or
                // replace fragments in, so the response is dropped.
                if (!isAdded()) {
                    return;
                }
                getBaseActivity().dismissProgressDialog();
                if (error != null) {
                    showError(error);
                    return;
                }
                // Reached only when error is null; the id from the response is the sole value
                // handed to the next screen.
                getBaseActivity().replaceFragment(SetPasswordForgotPasswordFragment.newInstance(response.getId()));
            }
        });
    }

    @Override
    protected void onResendCode() {
        getBaseActivity().showProgressDialog();
        // Requests a new code with the same number and country as the first request; the returned
        // IdResponse is ignored, so success only dismisses the dialog.
        connectionManager.getCodeForForgotPassword(new PhoneNumberValidationModel(fullPhoneNumber, countryIso, null), new HttpListener<IdResponse>() {
            @Override
            public void onResponse(IdResponse response, ErrorModel error) {
                if (!isAdded()) {
                    return;
                }
                getBaseActivity().dismissProgressDialog();
                if (error != null) {
                    showError(error);
                }
            }
        });
    }

    /**
     * Shows the server's description text with a single OK button that only closes the dialog.
     */
    private void showError(ErrorModel error) {
        new CustomAlertDialog.Builder(getActivity())
                .setMessage(error.getDescription())
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}

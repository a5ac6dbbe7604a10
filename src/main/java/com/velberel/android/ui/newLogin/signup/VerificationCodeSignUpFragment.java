/*
 * Runs the code-entry step of sign-up by overriding the base fragment's onCodeInserted and
 * onResendCode. The phone number and country ISO travel in the fragment's arguments, set by
 * newInstance and read back in onCreate, so they are restored when the fragment is recreated. Each
 * request shows the activity's progress dialog. Its callback then dismisses the dialog and either
 * shows the server's error in an alert or, for an accepted code, replaces this fragment with the
 * password step, which gets the number and the returned id.
 */
package com.velberel.android.ui.newLogin.signup;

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
 * Second sign-up step: the code texted to the number. The server answers a right code with the
 * token that creates the user on the next step.
 */
public class VerificationCodeSignUpFragment extends VerificationCodeFragment {

    private String fullPhoneNumber;
    private String countryIso;

    private static final String ARG_FULL_PHONE_NUMBER = "full_phone_number";
    private static final String ARG_COUNTRY_ISO = "country_iso";

    public static VerificationCodeSignUpFragment newInstance(String fullPhoneNumber, String countryIso) {
        VerificationCodeSignUpFragment fragment = new VerificationCodeSignUpFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FULL_PHONE_NUMBER, fullPhoneNumber);
        args.putString(ARG_COUNTRY_ISO, countryIso);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must come from newInstance; a fragment built with the bare constructor has
        // no arguments, and this line would throw.
        fullPhoneNumber = getArguments().getString(ARG_FULL_PHONE_NUMBER);
        countryIso = getArguments().getString(ARG_COUNTRY_ISO);
    }

    @Override
    protected void onCodeInserted(String code) {
        // The event is sent before the request, so it is counted whether or not the server accepts
        // the code.
        analyticsUtils.sendEvent(getContext(), "RECEIVE_SMS_CONFIRMED");
        getBaseActivity().showProgressDialog();
        connectionManager.verifyCodeSignUp(new PhoneEmailModel(code, fullPhoneNumber, null, null), new HttpListener<IdResponse>() {
            @Override
            public void onResponse(IdResponse response, ErrorModel error) {
                // The answer can arrive after the fragment has left its activity;
                // getBaseActivity() and the alert can't be used then, so the callback returns at
                // once.
                if (!isAdded()) {
                    return;
                }
                getBaseActivity().dismissProgressDialog();
                if (error != null) {
                    showError(error);
                    return;
                }
                // Reached only with a null error; the id from the server goes to the password step
                // together with the number.
                getBaseActivity().replaceFragment(SetPasswordSignUpFragment.newInstance(fullPhoneNumber, response.getId()));
            }
        });
    }

    @Override
    protected void onResendCode() {
        getBaseActivity().showProgressDialog();
        // Asks again with the same number and country; a success changes nothing on screen, and
        // only a failure is shown.
        connectionManager.getCodeForSignUp(new PhoneNumberValidationModel(fullPhoneNumber, countryIso, null), new HttpListener<IdResponse>() {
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
     * Shows the server's description in an alert whose one OK button just closes it; both callers
     * check isAdded() first, so getActivity() has an activity here.
     */
    private void showError(ErrorModel error) {
        new CustomAlertDialog.Builder(getActivity())
                .setMessage(error.getDescription())
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}

/*
 * Takes the number and country chosen on the shared mobile-number screen and asks the server for a
 * reset code with them. On success it moves to the code step carrying both values. Errors keep the
 * user on this screen and show an alert.
 */
package com.velberel.android.ui.newLogin.forgotPassword;

import android.os.Bundle;

import com.velberel.android.R;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.newLogin.abstractFragment.InsertMobileNumberFragment;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.IdResponse;
import com.velberel.baseandroid.models.PhoneNumberValidationModel;
import com.velberel.baseandroid.models.PrefixCountryModel;
import com.velberel.baseandroid.utils.AnalyticsUtils;

/**
 * First step of the password reset: the mobile number of the account. The server texts it a code.
 */
public class InsertMobileNumberForgotPasswordFragment extends InsertMobileNumberFragment {

    /**
     * Takes no arguments, so there is nothing to put in a Bundle.
     */
    public static InsertMobileNumberForgotPasswordFragment newInstance() {
        return new InsertMobileNumberForgotPasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed after super.onCreate. analyticsUtils must already be set by then, or this call
        // throws a NullPointerException.
        analyticsUtils.sendEvent(getContext(), AnalyticsUtils.FORGOT_PASSWORD_SCREEN_OPENED);
    }

    @Override
    protected void onMobileNumberInserted(final String fullPhoneNumber, PrefixCountryModel countryPrefix) {
        // Captured as final so the callback below can pass the same ISO code on to the next step.
        final String countryIso = countryPrefix.getNameIso2();
        getBaseActivity().showProgressDialog();
        connectionManager.getCodeForForgotPassword(new PhoneNumberValidationModel(fullPhoneNumber, countryIso, null), new HttpListener<IdResponse>() {
            @Override
            public void onResponse(IdResponse response, ErrorModel error) {
                // The reply may arrive after the fragment has left its activity. Returning early
                // keeps getBaseActivity and getActivity from being used then.
                if (!isAdded()) {
                    return;
                }
                getBaseActivity().dismissProgressDialog();
                if (error != null) {
                    // These calls answer with ErrorCodes, whose numbers getLocalizedDescription would
                    // take for other errors, so the server's text is shown.
                    new CustomAlertDialog.Builder(getActivity())
                            .setMessage(error.getDescription())
                            .setPositiveButton(R.string.ok, null)
                            .show();
                    return;
                }
                // The code step is built from the same full number and ISO code that were sent in
                // the request above.
                getBaseActivity().replaceFragment(VerificationCodeForgotPasswordFragment.newInstance(fullPhoneNumber, countryIso));
            }
        });
    }
}

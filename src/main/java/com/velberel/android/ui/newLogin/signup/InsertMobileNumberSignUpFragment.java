/*
 * Reacts to the number entered on the first sign-up screen. It asks the server for a sign-up code
 * for that number and its country's two-letter ISO code. On success it stores the number and opens
 * VerificationCodeSignUpFragment with the same number and code. The input screen and the injected
 * connectionManager and analyticsUtils come from InsertMobileNumberFragment, whose hook
 * onMobileNumberInserted is overridden here. A failed request keeps the user on this screen to try
 * again.
 */
package com.velberel.android.ui.newLogin.signup;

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
import com.velberel.baseandroid.utils.Constants;
import com.velberel.baseandroid.utils.DeviceInfoUtils;

/**
 * First sign-up step: the mobile number the account is opened with. The server texts it a code.
 */
public class InsertMobileNumberSignUpFragment extends InsertMobileNumberFragment {

    /**
     * Takes no arguments and sets no Bundle; the number arrives later through
     * onMobileNumberInserted.
     */
    public static InsertMobileNumberSignUpFragment newInstance() {
        return new InsertMobileNumberSignUpFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded until CompleteSignUpFragment.
        getBaseActivity().recordUXCAM(true, Constants.UXCAM_REGISTRATION_FLOW);
    }

    @Override
    protected void onMobileNumberInserted(final String fullPhoneNumber, PrefixCountryModel countryPrefix) {
        // Read once into a final local so the callback below can still pass it to the next step.
        final String countryIso = countryPrefix.getNameIso2();
        analyticsUtils.sendEvent(getContext(), "RECEIVE_SMS_PRESSED");
        getBaseActivity().showProgressDialog();
        // The progress dialog shown just before stays up until this answer comes back.
        connectionManager.getCodeForSignUp(new PhoneNumberValidationModel(fullPhoneNumber, countryIso, null), new HttpListener<IdResponse>() {
            @Override
            public void onResponse(IdResponse response, ErrorModel error) {
                // The answer can arrive after the fragment has left its activity, and every step
                // below needs that activity.
                if (!isAdded()) {
                    return;
                }
                // Closed before the branch, so it closes on both error and success.
                getBaseActivity().dismissProgressDialog();
                if (error != null) {
                    analyticsUtils.sendEvent(getContext(), "RECEIVE_SMS_ERROR", AnalyticsUtils.createProps("phoneNumber", fullPhoneNumber));
                    // These calls answer with ErrorCodes, whose numbers getLocalizedDescription would
                    // take for other errors, so the server's text is shown.
                    new CustomAlertDialog.Builder(getActivity())
                            .setMessage(error.getDescription())
                            .setPositiveButton(R.string.ok, null)
                            .show();
                    // No navigation happens on error, so the same number can be sent again.
                    return;
                }
                // Kept on the device as the legacy sign-up keeps it; SetPasswordRequest sends it.
                DeviceInfoUtils.setPhoneNumber(getActivity(), fullPhoneNumber);
                // The next step gets the full number and the ISO code exactly as they were sent to
                // the server.
                getBaseActivity().replaceFragment(VerificationCodeSignUpFragment.newInstance(fullPhoneNumber, countryIso));
            }
        });
    }
}

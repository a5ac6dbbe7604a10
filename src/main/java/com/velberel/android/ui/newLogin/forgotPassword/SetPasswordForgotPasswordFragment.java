/*
 * Takes the reset token from its arguments and sends it with the new password. On success it
 * clears a stored encrypted password and the fragment back stack, then confirms in an alert.
 * Failures are logged to analytics with the server's description and shown in an alert, leaving
 * the user on this screen.
 */
package com.velberel.android.ui.newLogin.forgotPassword;

import android.os.Bundle;

import com.velberel.android.R;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.newLogin.NewLoginActivity;
import com.velberel.android.ui.newLogin.abstractFragment.SetPasswordFragment;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.SetPasswordRequest;
import com.velberel.baseandroid.utils.AnalyticsUtils;

/**
 * Last step of the password reset: the new password, set with the token of the verified number.
 * The user then logs in again from the first screen.
 */
public class SetPasswordForgotPasswordFragment extends SetPasswordFragment {

    /**
     * Bundle key shared by newInstance and onPasswordSet. Changing one without the other yields a
     * null token.
     */
    private static final String ARG_TOKEN = "token";

    /**
     * Read again from the arguments on every submit rather than in onCreate.
     */
    private String token;

    /**
     * Storing the token in the arguments lets it survive the fragment being recreated, which a
     * constructor field would not.
     */
    public static SetPasswordForgotPasswordFragment newInstance(String token) {
        SetPasswordForgotPasswordFragment fragment = new SetPasswordForgotPasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TOKEN, token);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPasswordSet(String password) {
        token = getArguments().getString(ARG_TOKEN);
        analyticsUtils.sendEvent(getContext(), AnalyticsUtils.FORGOT_PASSWORD_RESET_PASSWORD_PRESSED);
        getBaseActivity().showProgressDialog();
        // The password goes as typed, as the phone-number log-in sends it.
        connectionManager.setForgottenPassword(new SetPasswordRequest(null, password, token, getContext()), new HttpListener<Void>() {
            @Override
            public void onResponse(Void response, ErrorModel error) {
                // A reply that arrives after the fragment is detached is dropped, since
                // getActivity would be null then.
                if (!isAdded()) {
                    return;
                }
                getBaseActivity().dismissProgressDialog();
                if (error != null) {
                    // The same description goes both to analytics under the key "error" and to the
                    // alert.
                    analyticsUtils.sendEvent(getContext(), AnalyticsUtils.FORGOT_PASSWORD_RESET_PASSWORD_FAILED, AnalyticsUtils.createProps("error", error.getDescription()));
                    new CustomAlertDialog.Builder(getActivity())
                            .setMessage(error.getDescription())
                            .setPositiveButton(R.string.ok, null)
                            .show();
                    return;
                }
                analyticsUtils.sendEvent(getContext(), AnalyticsUtils.FORGOT_PASSWORD_RESET_PASSWORD_SUCCEEDED);
                // The cast assumes this fragment is hosted by NewLoginActivity. Any other host
                // would throw a ClassCastException.
                NewLoginActivity activity = (NewLoginActivity) getActivity();
                // A fingerprint log-in saved with the old password would fail now.
                activity.resetEncryptedPassword();
                activity.clearBackStackAndAttachedFragments();
                new CustomAlertDialog.Builder(activity)
                        .setMessage(R.string.forgot_password_password_changed)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }
        });
    }
}

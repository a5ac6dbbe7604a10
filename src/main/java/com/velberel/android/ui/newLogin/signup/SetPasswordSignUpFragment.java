package com.velberel.android.ui.newLogin.signup;

import android.os.Bundle;

import com.velberel.android.R;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.newLogin.NewLoginActivity;
import com.velberel.android.ui.newLogin.abstractFragment.SetPasswordFragment;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.LoginRequestModel;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.models.LoginTypeEnum;
import com.velberel.baseandroid.models.SetPasswordRequest;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.Shared;

/**
 * Third sign-up step: the password. With the token of the verified number it creates the user,
 * who is then logged in: the answer goes through NewLoginActivity.settleLogin like a log-in's, and
 * settleLogin opens the step the new account is at.
 */
public class SetPasswordSignUpFragment extends SetPasswordFragment {

    private static final String ARG_FULL_PHONE_NUMBER = "fullPhoneNumber";
    private static final String ARG_TOKEN = "token";

    private String fullPhoneNumber;
    private String token;

    public static SetPasswordSignUpFragment newInstance(String fullPhoneNumber, String token) {
        SetPasswordSignUpFragment fragment = new SetPasswordSignUpFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FULL_PHONE_NUMBER, fullPhoneNumber);
        args.putString(ARG_TOKEN, token);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullPhoneNumber = getArguments().getString(ARG_FULL_PHONE_NUMBER);
        token = getArguments().getString(ARG_TOKEN);
    }

    @Override
    protected void onPasswordSet(final String password) {
        getBaseActivity().showProgressDialog();
        // The password goes as typed, as the phone-number log-in sends it.
        connectionManager.createUserSignUp(new SetPasswordRequest(null, password, token, getContext()), new HttpListener<LoginResponseModel>() {
            @Override
            public void onResponse(LoginResponseModel response, ErrorModel error) {
                if (!isAdded()) {
                    return;
                }
                if (error != null) {
                    getBaseActivity().dismissProgressDialog();
                    analyticsUtils.sendEvent(getContext(), "ON_ERROR_REGISTER", AnalyticsUtils.createProps("error", error.getDescription()));
                    new CustomAlertDialog.Builder(getActivity())
                            .setMessage(error.getDescription())
                            .setPositiveButton(R.string.ok, null)
                            .show();
                    return;
                }
                analyticsUtils.alias(response.getUser().getId(), null);
                analyticsUtils.sendEvent(getContext(), "ON_SUCCESS_REGISTER");
                Shared.getInstance().setNewAccount(true);
                // The credentials as a phone-number log-in has them, for settleLogin now and for
                // the biometric enrolment when the sign-up ends.
                LoginRequestModel loginRequestModel = new LoginRequestModel(getContext());
                loginRequestModel.setPushToken(Shared.getInstance().getToken());
                loginRequestModel.setPhoneNumber(fullPhoneNumber);
                loginRequestModel.setPassword(password);
                loginRequestModel.setLoginType(LoginTypeEnum.PHONE_NUMBER_PASSWORD.ordinal());
                CompleteSignUpFragment.setSignUpRequest(loginRequestModel);
                NewLoginActivity activity = (NewLoginActivity) getActivity();
                // The steps so far can't be taken again, so they leave the back stack. The progress
                // dialog stays up until the next step's screen shows.
                activity.clearBackStackAndAttachedFragments();
                activity.settleLogin(loginRequestModel, response, null, false);
            }
        });
    }
}

/*
 * Finishes the ID/passport log-in with the SMS code. newInstance keeps the LoginRequestModel from
 * the first step, and both VerificationCodeFragment hooks, onCodeInserted and onResendCode, change
 * that same object in place. A code check sets isCallExecuting, so no second check starts until
 * its answer arrives. On success, the request and the response go to NewLoginActivity.settleLogin;
 * a failed check or resend shows the wrong-ID/phone alert.
 */
package com.velberel.android.ui.newLogin.login;

import com.velberel.android.R;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.newLogin.NewLoginActivity;
import com.velberel.android.ui.newLogin.abstractFragment.VerificationCodeFragment;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.LoginRequestModel;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.models.LoginTypeEnum;

/**
 * Second step of the ID/passport log-in: the SMS code together with the ID and phone number of
 * the first step logs in.
 */
public class VerificationCodeLoginPassportPasswordFragment extends VerificationCodeFragment {

    /**
     * Shared by both hooks and changed in place, so a resend still carries the login type that an
     * earlier check set.
     */
    private LoginRequestModel loginRequestModel;
    /**
     * True from the start of a code check until its answer arrives.
     */
    private boolean isCallExecuting;

    public static VerificationCodeLoginPassportPasswordFragment newInstance(LoginRequestModel loginRequestModel) {
        VerificationCodeLoginPassportPasswordFragment fragment = new VerificationCodeLoginPassportPasswordFragment();
        fragment.loginRequestModel = loginRequestModel;
        return fragment;
    }

    @Override
    protected void onCodeInserted(String code) {
        // Drops a second check, e.g. an SMS read while a typed code is being checked.
        if (isCallExecuting) {
            return;
        }
        isCallExecuting = true;
        // Captured before the request, so settleLogin sees the stored user as it was when the code
        // was entered.
        final boolean sameUser = databaseManager.getActiveUser() != null;
        getBaseActivity().showProgressDialog();
        loginRequestModel.setSmsCode(code);
        // Sent as the enum's position, so the order of LoginTypeEnum matters.
        loginRequestModel.setLoginType(LoginTypeEnum.PHONE_NUMBER.ordinal());
        connectionManager.loginPassportSms(loginRequestModel, new HttpListener<LoginResponseModel>() {
            @Override
            public void onResponse(LoginResponseModel responseModel, ErrorModel error) {
                // Reset before the isAdded check, so a detached fragment that is reused does not
                // stay blocked.
                isCallExecuting = false;
                if (!isAdded()) return;
                if (error == null) {
                    ((NewLoginActivity) getActivity()).settleLogin(loginRequestModel, responseModel, null, sameUser);
                } else {
                    getBaseActivity().dismissProgressDialog();
                    // Every server error shows the same ID/phone message, whatever the cause.
                    showWrongIdPhone();
                }
            }
        });
    }

    /**
     * Asks the server for a new code with the same ID and phone number.
     */
    @Override
    protected void onResendCode() {
        // Otherwise a code left over from a failed check would go along with the resend request.
        loginRequestModel.setSmsCode(null);
        getBaseActivity().showProgressDialog();
        connectionManager.loginPassport(loginRequestModel, new HttpListener<LoginResponseModel>() {
            @Override
            public void onResponse(LoginResponseModel responseModel, ErrorModel error) {
                if (!isAdded()) return;
                // The dialog closes on both outcomes; success shows nothing more, and the user
                // waits for the new SMS.
                getBaseActivity().dismissProgressDialog();
                if (error != null) {
                    showWrongIdPhone();
                }
            }
        });
    }

    /**
     * Shared by failed checks and failed resends; the only button just closes the dialog.
     */
    private void showWrongIdPhone() {
        new CustomAlertDialog.Builder(getActivity()).setMessage(R.string.wrong_id_phone)
                .setPositiveButton(R.string.ok, null).create().show();
    }
}

package com.velberel.android.ui.newLogin.signup;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.newLogin.NewLoginActivity;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.LoginRequestModel;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.utils.Constants;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.Shared;

import javax.inject.Inject;

/**
 * The end of the sign-up: the account is complete, and "done" takes the user into the app.
 */
public class CompleteSignUpFragment extends BaseFragment {

    @Inject
    ConnectionManager connectionManager;
    @Inject
    IntentCallbackRouter intentCallbackRouter;

    /**
     * The phone number and the password as typed when the account was created in this run of the
     * sign-up; null when the sign-up was resumed after a log-in. Static, as the steps between are
     * also opened by NewLoginActivity, which knows nothing of it.
     */
    private static LoginRequestModel signUpRequest;

    private Button doneButton;

    public static CompleteSignUpFragment newInstance() {
        return new CompleteSignUpFragment();
    }

    static void setSignUpRequest(LoginRequestModel request) {
        signUpRequest = request;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complete_sign_up, container, false);
        getBaseActivity().recordUXCAM(false, Constants.UXCAM_REGISTRATION_FLOW);
        doneButton = view.findViewById(R.id.btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectPendingTransactions();
            }
        });
        return view;
    }

    /**
     * The steps behind this screen are done on the server, so back does not return to them.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Money sent to the phone number before it had an account is credited now; the account the
     * server answers with replaces the one of the log-in response.
     */
    private void collectPendingTransactions() {
        getBaseActivity().showProgressDialog();
        connectionManager.pendingTransactionsAfterRegister(new HttpListener<LoginResponseModel.AccountInfo>() {
            @Override
            public void onResponse(LoginResponseModel.AccountInfo account, ErrorModel error) {
                if (!isAdded()) {
                    return;
                }
                if (error != null) {
                    // The account itself is complete, so the app opens after the message.
                    getBaseActivity().dismissProgressDialog();
                    new CustomAlertDialog.Builder(getActivity())
                            .setMessage(error.getDescription())
                            .setPositiveButton(R.string.ok, new CustomAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CustomAlertDialog dialog, View which) {
                                    startApp();
                                }
                            })
                            .show();
                    return;
                }
                Shared.getInstance().getLoginResponse().setAccount(account);
                startApp();
            }
        });
    }

    /**
     * With the credentials of this run, NewLoginActivity.settleLogin takes a finished sign-up
     * through getReadyToStartApp/startApplication, which also offers the biometric log-in. Without
     * them MainActivity opens the way startApplication opens it.
     */
    private void startApp() {
        LoginResponseModel loginResponse = Shared.getInstance().getLoginResponse();
        LoginRequestModel request = signUpRequest;
        signUpRequest = null;
        // Credentials left from a sign-up of another number in this process are not used.
        if (request != null && request.getPhoneNumber().equals(loginResponse.getUserInfoModel().getFullPhoneNumber())) {
            getBaseActivity().showProgressDialog();
            // A new account has no contacts to restore, hence "same user".
            ((NewLoginActivity) getActivity()).settleLogin(request, loginResponse, null, true);
            return;
        }
        getBaseActivity().dismissProgressDialog();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent, ActivityOptions.makeCustomAnimation(getActivity(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
        getActivity().finish();
    }
}

/*
 * Shows email and password fields, lights an icon beside each as its text becomes valid, and sends
 * a password-type login request when the login button or the keyboard's done key is pressed.
 * onCreate asks the application's component to inject the services, so they exist before
 * onCreateView reads the active user to prefill the email. loginEmail builds the request through
 * getLoginRequestModel, which also switches the connection's base URL. It then hands the server's
 * answer, together with whether a user was already stored, to NewLoginActivity.settleLogin. The
 * forgot-password button replaces this screen with the phone-number step of the reset flow.
 */
package com.velberel.android.ui.newLogin.login;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.services.RateService;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.newLogin.NewLoginActivity;
import com.velberel.android.ui.newLogin.forgotPassword.InsertMobileNumberForgotPasswordFragment;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.LoginRequestModel;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.models.LoginTypeEnum;
import com.velberel.baseandroid.models.User;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.CustomTextWatcher;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.HashUtils;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.UtilsBase;

import javax.inject.Inject;

/**
 * Log-in with email and password. The request is built as the legacy LoginFragment builds it:
 * the password is hashed with the lowercased email.
 */
public class LoginEmailPasswordFragment extends BaseFragment implements View.OnClickListener {

    @Inject
    RateService rateService;

    @Inject
    IntentCallbackRouter intentCallbackRouter;

    @Inject
    DatabaseManager databaseManager;

    @Inject
    AnalyticsUtils analyticsUtils;

    @Inject
    AppConfig appConfig;

    @Inject
    ConnectionManager connectionManager;

    /**
     * Set in onCreateView and read by the listeners and helpers below, so none of those may run
     * before the view exists.
     */
    private EditText mEmail;
    private EditText mPassword;
    private Button loginButton;
    private Button forgotPasswordButton;
    private ImageView mKeyImage;
    private ImageView mEmailImage;

    public static LoginEmailPasswordFragment newInstance() {
        return new LoginEmailPasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection follows right after this call, before onCreateView, which already reads
        // databaseManager; the cast requires the app's own Application class.
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_email_password, container, false);
        UIUtils.setCloseKeyboardOnClick(view, getActivity());
        mEmail = view.findViewById(R.id.et_email);
        mPassword = view.findViewById(R.id.et_password);
        loginButton = view.findViewById(R.id.btn_login);
        forgotPasswordButton = view.findViewById(R.id.btn_forgot_password);
        mKeyImage = view.findViewById(R.id.iv_key);
        mEmailImage = view.findViewById(R.id.iv_email);

        loginButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
        // Only the password field gets the done-key listener, so pressing done in the email field
        // does not log in.
        mPassword.setOnEditorActionListener(keyboardDoneButtonClicked);
        addTextWatchers();
        // A remembered account's email is filled in.
        User user = databaseManager.getActiveUser();
        // A stored value that fails isValidEmail is not shown, and the field stays empty.
        if (user != null && UtilsBase.isValidEmail(user.getEmail())) {
            mEmail.setText(user.getEmail());
        }
        return view;
    }

    private void addTextWatchers() {
        mEmail.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void onTextChanged(String text) {
                // The icon's activated state is recomputed on every change, so deleting a
                // character can switch it off again.
                mEmailImage.setActivated(UtilsBase.isValidEmail(text));
            }
        });
        mPassword.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void onTextChanged(String text) {
                mKeyImage.setActivated(UtilsBase.isPasswordValid(text));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons set in onCreateView match; a click from any other view does
        // nothing.
        if (v.equals(loginButton)) {
            loginEmail();
        } else if (v.equals(forgotPasswordButton)) {
            getBaseActivity().replaceFragment(InsertMobileNumberForgotPasswordFragment.newInstance());
        }
    }

    private void loginEmail() {
        // The event is sent before any check, so empty or rejected attempts are counted too, with
        // the email exactly as typed rather than lowercased.
        analyticsUtils.sendEvent(getContext(), "LOGIN_ENTER_PRESSED", AnalyticsUtils.createProps("email", mEmail.getText().toString()));
        // sameUser is true whenever any active user is stored, whatever its email, and is captured
        // before the request is sent.
        final boolean sameUser = databaseManager.getActiveUser() != null;
        final LoginRequestModel loginRequestModel = getLoginRequestModel();
        // A null model means a dialog is already showing, so the keyboard and progress dialog are
        // left untouched.
        if (loginRequestModel == null) return;
        hideKeyboard();
        getBaseActivity().showProgressDialog();
        // The type is sent as the enum's ordinal, so reordering LoginTypeEnum's constants would
        // change the number the server receives.
        loginRequestModel.setLoginType(LoginTypeEnum.PASSWORD.ordinal());
        connectionManager.login(loginRequestModel, new HttpListener<LoginResponseModel>() {
            @Override
            public void onResponse(LoginResponseModel responseModel, ErrorModel error) {
                // This callback does not dismiss the progress dialog itself; settleLogin receives
                // the raw response and error along with sameUser.
                if (!isAdded()) return;
                ((NewLoginActivity) getActivity()).settleLogin(loginRequestModel, responseModel, error, sameUser);
            }
        });
    }

    /**
     * Returns null after showing a dialog when either field is empty.
     */
    private LoginRequestModel getLoginRequestModel() {
        String email = mEmail.getText().toString().toLowerCase();
        // This one address points the connection at the test URL. Every other address restores the
        // base URL.
        if (email.equals("test12@app.example")) {
            connectionManager.setTestUrl();
        } else {
            connectionManager.restoreBaseUrl();
        }
        String password = mPassword.getText().toString();

        // Only emptiness is checked, so an email failing isValidEmail is still sent; the URL
        // switch above has already happened even when the form is empty.
        if (email.length() == 0 || password.length() == 0) {
            new CustomAlertDialog.Builder(getActivity()).setMessage(R.string.all_fields_are_mandatory)
                    .setPositiveButton(R.string.ok, null).create().show();
            return null;
        }

        final LoginRequestModel loginRequestModel = new LoginRequestModel(getContext());
        loginRequestModel.setPushToken(Shared.getInstance().getToken());
        loginRequestModel.setEmail(email);
        loginRequestModel.setPassword(HashUtils.createHash(email, password));
        return loginRequestModel;
    }

    private void hideKeyboard() {
        // Both fields are closed by window token, since either may hold focus when login is
        // pressed.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);
    }

    private TextView.OnEditorActionListener keyboardDoneButtonClicked = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // A hardware Enter counts only on key down, so the matching key up does not log in a
            // second time; IME_ACTION_DONE covers the soft keyboard.
            boolean keyboardDone = (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN);
            if (keyboardDone || actionId == EditorInfo.IME_ACTION_DONE) {
                loginButton.performClick();
            }
            // Returning true consumes every editor action, including ones that did not trigger
            // login, so the default handling never runs for this field.
            return true;
        }
    };
}

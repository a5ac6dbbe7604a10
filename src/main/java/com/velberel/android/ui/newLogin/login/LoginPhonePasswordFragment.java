/*
 * Logs a user in with a country prefix, a local number and a password. onCreate injects the
 * services, and onCreateView binds the views, wires the listeners and fills the prefix spinner. A
 * tap on the login button, or the keyboard's done or enter key through performClick, runs login.
 * login checks the fields locally, builds a LoginRequestModel and sends it through
 * ConnectionManager; on success it hands the request and the response to
 * NewLoginActivity.settleLogin. Any local or server error ends in an OK-only CustomAlertDialog,
 * and the forgot-password button swaps in the forgot-password number screen.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.services.CountryPrefixService;
import com.velberel.android.services.RateService;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.adapters.PrefixListAdapter;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.newLogin.NewLoginActivity;
import com.velberel.android.ui.newLogin.abstractFragment.InsertMobileNumberFragment;
import com.velberel.android.ui.newLogin.forgotPassword.InsertMobileNumberForgotPasswordFragment;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.LoginRequestModel;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.models.LoginTypeEnum;
import com.velberel.baseandroid.models.PrefixCountryModel;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.CustomTextWatcher;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.UtilsBase;

import javax.inject.Inject;

/**
 * Log-in with a mobile number (country prefix and number) and password. The request keeps the
 * typed password, because NewLoginActivity hashes it with the phone number when it enrols the
 * fingerprint after this login.
 */
public class LoginPhonePasswordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The six injected fields are set by the net component in onCreate and are null before that
     * call.
     */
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

    /**
     * Serves both the prefix list load in initSpinner and the login request.
     */
    @Inject
    ConnectionManager connectionManager;

    /**
     * Set in onCreateView and tied to the current view, so login and hideKeyboard may only run
     * once the view exists.
     */
    private Spinner prefixSpinner;
    private EditText mPhoneNumber;
    private EditText mPassword;
    private Button loginButton;
    private Button forgotPasswordButton;

    public static LoginPhonePasswordFragment newInstance() {
        return new LoginPhonePasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs here, before onCreateView, so connectionManager is ready when initSpinner
        // needs it.
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_phone_password, container, false);
        UIUtils.setCloseKeyboardOnClick(view, getActivity());
        prefixSpinner = view.findViewById(R.id.prefix_number_spinner);
        mPhoneNumber = view.findViewById(R.id.phone_et);
        mPassword = view.findViewById(R.id.et_password);
        loginButton = view.findViewById(R.id.btn_login);
        forgotPasswordButton = view.findViewById(R.id.btn_forgot_password);
        // Final because the watcher below captures it; it turns activated while the typed text
        // passes UtilsBase.isPasswordValid and back again when it stops passing.
        final View keyImage = view.findViewById(R.id.iv_key);

        loginButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
        // Done or enter on the password field submits through keyboardDoneButtonClicked, not
        // through a call to login.
        mPassword.setOnEditorActionListener(keyboardDoneButtonClicked);
        mPassword.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void onTextChanged(String text) {
                keyImage.setActivated(UtilsBase.isPasswordValid(text));
            }
        });
        // Runs after findViewById, because it needs prefixSpinner.
        initSpinner();
        return view;
    }

    /**
     * This screen's injector has no prefix service, so it uses one of its own.
     */
    private void initSpinner() {
        // The callback reports whether the list loaded; the error dialog is shown only while the
        // fragment is attached, since it needs getActivity().
        PrefixListAdapter.setupSpinner(getActivity(), new CountryPrefixService(connectionManager), prefixSpinner, success -> {
            if (isAdded() && !success) {
                showMessage(R.string.unknown_error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // View does not override equals, so these compare the exact button instances bound in
        // onCreateView.
        if (v.equals(loginButton)) {
            login();
        } else if (v.equals(forgotPasswordButton)) {
            getBaseActivity().replaceFragment(InsertMobileNumberForgotPasswordFragment.newInstance());
        }
    }

    private void login() {
        // The number is trimmed and the password is not, so spaces typed into a password stay part
        // of it.
        String number = mPhoneNumber.getText().toString().trim();
        String password = mPassword.getText().toString();
        // getSelectedItem is null when the spinner has no items, for example while the prefix list
        // is still loading or after it failed, and the null check below catches that.
        PrefixCountryModel countryPrefix = (PrefixCountryModel) prefixSpinner.getSelectedItem();
        if (number.length() == 0 || password.length() == 0 || countryPrefix == null) {
            showMessage(R.string.all_fields_are_mandatory);
            return;
        }
        // The joined number is the one value that is validated, logged and sent, so all three
        // agree.
        String fullPhoneNumber = InsertMobileNumberFragment.getFullPhoneNumber(countryPrefix, number);
        if (!UtilsBase.isValidPhoneNumber(fullPhoneNumber)) {
            showMessage(R.string.malformed_phone_number);
            return;
        }
        analyticsUtils.sendEvent(getContext(), "LOGIN_ENTER_PRESSED", AnalyticsUtils.createProps("phoneNumber", fullPhoneNumber));
        // Captured before the asynchronous request, so it reflects the stored user at the moment
        // of the tap.
        final boolean sameUser = databaseManager.getActiveUser() != null;
        final LoginRequestModel loginRequestModel = new LoginRequestModel(getContext());
        loginRequestModel.setPushToken(Shared.getInstance().getToken());
        loginRequestModel.setPhoneNumber(fullPhoneNumber);
        loginRequestModel.setPassword(password);
        // The server gets the enum's position, not its name, so reordering LoginTypeEnum changes
        // what is sent.
        loginRequestModel.setLoginType(LoginTypeEnum.PHONE_NUMBER_PASSWORD.ordinal());
        // The keyboard closes before the progress dialog covers the screen.
        hideKeyboard();
        getBaseActivity().showProgressDialog();
        connectionManager.loginPhoneAndPassword(loginRequestModel, new HttpListener<LoginResponseModel>() {
            @Override
            public void onResponse(LoginResponseModel responseModel, ErrorModel error) {
                // The answer can arrive after the user has left the screen; without this check
                // getActivity() and getBaseActivity() below would fail.
                if (!isAdded()) return;
                // settleLogin reads the response before its error check when the request has no
                // email, so an error is shown here the way settleLogin shows it.
                if (error != null) {
                    analyticsUtils.sendEvent(getContext(), "LOGIN_ERROR", AnalyticsUtils.createProps("error", error.getDescription()));
                    getBaseActivity().dismissProgressDialog();
                    new CustomAlertDialog.Builder(getActivity()).setMessage(error.getLocalizedDescription(getContext()))
                            .setPositiveButton(R.string.ok, null).create().show();
                    return;
                }
                ((NewLoginActivity) getActivity()).settleLogin(loginRequestModel, responseModel, null, sameUser);
            }
        });
    }

    /**
     * Takes a string resource id; the dialog has a single OK button that only closes it.
     */
    private void showMessage(int message) {
        new CustomAlertDialog.Builder(getActivity()).setMessage(message)
                .setPositiveButton(R.string.ok, null).create().show();
    }

    /**
     * Both fields' windows are asked because the keyboard may have been opened from either field.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mPhoneNumber.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);
    }

    private TextView.OnEditorActionListener keyboardDoneButtonClicked = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only ACTION_DOWN counts, so an enter key that also sends ACTION_UP triggers one
            // login, not two.
            boolean keyboardDone = (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN);
            if (keyboardDone || actionId == EditorInfo.IME_ACTION_DONE) {
                loginButton.performClick();
            }
            // Every editor action is consumed, including ones that did not log in, so the field's
            // default handling never runs.
            return true;
        }
    };
}

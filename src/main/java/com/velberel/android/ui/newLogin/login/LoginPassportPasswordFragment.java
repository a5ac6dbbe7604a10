/*
 * Collects an ID or passport number, a country prefix and a mobile number, checks them locally,
 * and sends them to loginPassport. On success it opens
 * VerificationCodeLoginPassportPasswordFragment with the same request model, so the code step
 * receives everything entered here. Services are injected in onCreate, before onCreateView sets up
 * the prefix spinner through PrefixListAdapter with countryPrefixService. The login button and the
 * done key on the phone field both lead to loginPhoneNumber, and every failure, local or remote,
 * ends in an alert built by showMessage.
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
import com.velberel.android.ui.newLogin.abstractFragment.InsertMobileNumberFragment;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.LoginRequestModel;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.models.PrefixCountryModel;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.UtilsBase;

import javax.inject.Inject;

/**
 * First step of the log-in with ID/passport number and mobile number: the server checks the pair
 * and sends an SMS code, which VerificationCodeLoginPassportPasswordFragment asks for.
 */
public class LoginPassportPasswordFragment extends BaseFragment {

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

    @Inject
    CountryPrefixService countryPrefixService;

    private EditText mIdNumber;
    private Spinner prefixSpinner;
    private EditText mPhoneNumber;
    private Button loginButton;

    public static LoginPassportPasswordFragment newInstance() {
        return new LoginPassportPasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection follows this call, before onCreateView hands countryPrefixService to the
        // spinner setup.
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_passport_password, container, false);
        UIUtils.setCloseKeyboardOnClick(view, getActivity());
        mIdNumber = view.findViewById(R.id.et_id_number);
        prefixSpinner = view.findViewById(R.id.prefix_number_spinner);
        mPhoneNumber = view.findViewById(R.id.phone_et);
        loginButton = view.findViewById(R.id.btn_login);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginPhoneNumber();
            }
        });
        // Only the phone field, the last input, submits on done, using the same test: Enter on key
        // down or IME_ACTION_DONE.
        mPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean keyboardDone = (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN);
                if (keyboardDone || actionId == EditorInfo.IME_ACTION_DONE) {
                    loginButton.performClick();
                }
                // Returning true consumes every action, so the soft keyboard's own done handling
                // never runs here.
                return true;
            }
        });
        // The callback can fire after the screen has closed, hence the isAdded check; a failed
        // load shows a generic error.
        PrefixListAdapter.setupSpinner(getActivity(), countryPrefixService, prefixSpinner, success -> {
            if (isAdded() && !success) {
                showMessage(R.string.unknown_error);
            }
        });
        return view;
    }

    /**
     * This step only asks for an SMS code. The log-in itself happens on the code screen.
     */
    private void loginPhoneNumber() {
        // Both values are trimmed, so " 123 " is sent as "123" and an entry of only spaces counts
        // as empty.
        String idNumber = mIdNumber.getText().toString().trim();
        String number = mPhoneNumber.getText().toString().trim();
        // Spinner.getSelectedItem returns null when nothing is selected, which the check below
        // treats as a missing field.
        PrefixCountryModel countryPrefix = (PrefixCountryModel) prefixSpinner.getSelectedItem();
        // The event carries the ID number and fires before validation, so empty submissions are
        // counted too.
        analyticsUtils.sendEvent(getContext(), "LOGIN_WITH_NUMBER", AnalyticsUtils.createProps("idNumber", idNumber));
        if (idNumber.length() == 0 || number.length() == 0 || countryPrefix == null) {
            showMessage(R.string.all_fields_are_mandatory);
            return;
        }
        // Prefix and local number are joined by InsertMobileNumberFragment's shared rule, and
        // isValidPhoneNumber then judges the joined string rather than the typed digits alone.
        String fullPhoneNumber = InsertMobileNumberFragment.getFullPhoneNumber(countryPrefix, number);
        if (!UtilsBase.isValidPhoneNumber(fullPhoneNumber)) {
            showMessage(R.string.malformed_phone_number);
            return;
        }
        final LoginRequestModel loginRequestModel = new LoginRequestModel(getContext());
        loginRequestModel.setPushToken(Shared.getInstance().getToken());
        // Unlike the email log-in, no password and no login type are set on this model.
        loginRequestModel.setIdNumber(idNumber);
        loginRequestModel.setPhoneNumber(fullPhoneNumber);
        hideKeyboard();
        getBaseActivity().showProgressDialog();
        // The same model object is passed on after success, so the next screen receives the same
        // ID, phone number and push token.
        connectionManager.loginPassport(loginRequestModel, new HttpListener<LoginResponseModel>() {
            @Override
            public void onResponse(LoginResponseModel responseModel, ErrorModel error) {
                if (!isAdded()) return;
                getBaseActivity().dismissProgressDialog();
                if (error == null) {
                    getBaseActivity().replaceFragment(VerificationCodeLoginPassportPasswordFragment.newInstance(loginRequestModel));
                } else {
                    // Any server error, whatever its cause, shows the same wrong-ID-or-phone
                    // message; the ErrorModel's description is not displayed.
                    showMessage(R.string.wrong_id_phone);
                }
            }
        });
    }

    /**
     * Takes a string resource id rather than text, and shows a single OK button that only closes
     * the dialog.
     */
    private void showMessage(int message) {
        new CustomAlertDialog.Builder(getActivity()).setMessage(message)
                .setPositiveButton(R.string.ok, null).create().show();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mIdNumber.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mPhoneNumber.getWindowToken(), 0);
    }
}

/*
 * Runs the sign-up screen that collects email, password and its confirmation, a country prefix, a
 * phone number and an optional referral code, then takes the user through SMS verification to
 * account creation. Tapping sign-up validates the fields locally, asks the server whether the
 * email is free, then requests an SMS code and opens the confirmation popup. The popup's done
 * callback verifies code, phone and email, then register() fills the shared RegisterRequestModel
 * and submits it. saveLoginData() then stores the new user and moves to the address step. The
 * isCallExecuting flag keeps SMS and verification requests from overlapping, and sp must be set in
 * onStart before saveLoginData runs.
 */
package com.velberel.android.ui.login.fragments.register;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.services.CountryPrefixService;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.adapters.PrefixListAdapter;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.dialogs.SmsConfirmationPopup;
import com.velberel.android.ui.dialogs.TermsPopupFragment;
import com.velberel.android.ui.splash.SplashActivity;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.BooleanResultResponse;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.IdResponse;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.models.PhoneEmailModel;
import com.velberel.baseandroid.models.PhoneNumberValidationModel;
import com.velberel.baseandroid.models.PrefixCountryModel;
import com.velberel.baseandroid.models.RegisterRequestModel;
import com.velberel.baseandroid.models.User;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.Constants;
import com.velberel.baseandroid.utils.Consumer;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.DeviceInfoUtils;
import com.velberel.baseandroid.utils.HashUtils;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.UtilsBase;

import javax.inject.Inject;

import org.json.JSONException;

public class PersonalInfoRegistration extends BaseFragment {
    /**
     * Static, so every instance of this fragment shares one Facebook callback manager;
     * onActivityResult forwards activity results to it.
     */
    public static CallbackManager CALL_BACK_MANAGER = CallbackManager.Factory.create();
    /**
     * The spinner's first selection callback is skipped, so only later prefix picks move focus to
     * the phone field.
     */
    public boolean isFirstLoadScreen = true;
    private static String Tag = PersonalInfoRegistration.class.getName();
    private ImageButton signUpButton;
    private SmsConfirmationPopup smsConfirmationPopup;
    private EditText mPhoneNumber;
    private ImageView showPasswordButton;
    private EditText passwordEditText;
    private EditText passConfirmEditText;
    private EditText refCodeEditText;
    /**
     * Assigned in onStart and read only by saveLoginData.
     */
    SharedPreferences sp;
    EditText mEmail;
    /**
     * Set only through newInstance and filled step by step by the verification and register
     * callbacks before being sent whole to newRegister.
     */
    private RegisterRequestModel model;
    private String email;
    @Inject
    ConnectionManager connectionManager;
    @Inject
    DatabaseManager databaseManager;
    @Inject
    AnalyticsUtils analyticsUtils;
    @Inject
    CountryPrefixService countryPrefixService;

    private Spinner prefixSpinner;

    private boolean isShowPassword;
    /**
     * Cleared in the SMS request's response, the verification response and register's error path,
     * so a retry can start after a failed call.
     */
    private boolean isCallExecuting;



    /**
     * The model is kept in a field rather than an arguments Bundle, so it is held only by this
     * instance.
     */
    public static PersonalInfoRegistration newInstance(RegisterRequestModel model) {
        PersonalInfoRegistration fragment = new PersonalInfoRegistration();
        fragment.model = model;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((com.velberel.android.Application) getActivity().getApplication()).getNetComponent().inject(this);
        View view = inflater.inflate(R.layout.fragment_credentials, container, false);
        UIUtils.setCloseKeyboardOnClick(view, getActivity());
        analyticsUtils.sendEvent(getContext(), "OPEN_ACCOUNT_SCREEN_OPENED");
        mEmail = view.findViewById(R.id.email_et);
        mPhoneNumber = view.findViewById(R.id.phone_et);
        prefixSpinner = view.findViewById(R.id.prefix_number_spinner);
        refCodeEditText = view.findViewById(R.id.ref_code_et);
        passConfirmEditText = view.findViewById(R.id.pass_confirm_et);
        showPasswordButton = view.findViewById(R.id.show_password_button);
        passwordEditText = view.findViewById(R.id.password_et);
        signUpButton = view.findViewById(R.id.signup_button);
        TextView termsView = view.findViewById(R.id.terms_conditions);
        // All views are bound above because initSpinner, setClickListeners and initWindow read
        // these fields.
        initSpinner();
        setClickListeners();
        initWindow();

        String agreeStart = getString(R.string.by_signing_up_you_agree_to_our);
        String agreeEnd = getString(R.string.terms_and_conditions);
        // Non-breaking spaces keep each phrase on one line, so the text can wrap only at the
        // single plain space that joins the two phrases.
        String agreeStartWithoutSpaces = agreeStart.replace(' ', '\u00A0');
        String agreeEndWithoutSpaces = agreeEnd.replace(' ', '\u00A0');
        String text = agreeStartWithoutSpaces + " " + agreeEndWithoutSpaces;
        int textLength = text.length();
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(text);
        // The span covers the last agreeEndWithoutSpaces.length() characters: with a 5-character
        // start and a 3-character end, text is 9 long and the span runs from 6 to 9.
        spanTxt.setSpan(new UnderlineSpan(), textLength - agreeEndWithoutSpaces.length(), textLength, 0);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                analyticsUtils.sendEvent(getContext(), "TERMS_AND_CONDITIONS_CLICKED");
                TermsPopupFragment dialog = TermsPopupFragment.newInstance();
                dialog.show(getChildFragmentManager(), null);
            }

            // Draws the link in gray and keeps it underlined instead of using the theme's link
            // color.
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setColor(Color.GRAY);
                ds.setUnderlineText(true); // set to false to remove underline
            }
        };
        spanTxt.setSpan(clickableSpan, textLength - agreeEndWithoutSpaces.length(), textLength, 0);
        termsView.setText(spanTxt);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        termsView.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    private void initSpinner() {
        // The callback can arrive after the fragment is detached; isAdded() stops it from touching
        // a missing activity.
        PrefixListAdapter.setupSpinner(getActivity(), countryPrefixService, prefixSpinner, success -> {
            if (!isAdded()) {
                return;
            }
            if (!success) {
                final CustomAlertDialog alert = new CustomAlertDialog.Builder(getActivity())
                        .setMessage(R.string.unknown_error)
                        .setPositiveButton(R.string.ok, new CustomAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CustomAlertDialog dialog, View which) {
                                // When prefixes fail to load, the app restarts at SplashActivity,
                                // and finishAffinity closes this task's activities underneath it.
                                Intent intent = new Intent(PersonalInfoRegistration.this.getActivity(), SplashActivity.class);
                                PersonalInfoRegistration.this.getActivity().startActivity(intent);
                                PersonalInfoRegistration.this.getActivity().finishAffinity();
                            }
                        }).create();
                alert.show();
            } else {
                // The listener is attached only after a successful load, so selection behavior
                // applies only to a filled spinner.
                prefixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (isFirstLoadScreen) {
                            isFirstLoadScreen = false;
                        } else {
                            mPhoneNumber.requestFocus();
                            mPhoneNumber.setSelection(mPhoneNumber.getText().length());
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }
        });
    }

    private void setClickListeners() {
        signUpButton.setOnClickListener(signUpClicked);
        showPasswordButton.setOnClickListener(showPassword);
        mPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the phone field always puts the cursor at the end of the typed number.
                mPhoneNumber.setSelection(mPhoneNumber.getText().length());
            }
        });

    }

    View.OnClickListener signUpClicked = view -> prepareAndSendSms();

    private void prepareAndSendSms(){
        // Keeps only the prefix's digits and appends the typed number, so a prefix shown as "+44"
        // with "123" typed gives "44123". A null selection contributes an empty string.
        String fullPhone = (prefixSpinner.getSelectedItem() == null ? "" : prefixSpinner.getSelectedItem()).toString()
                .replaceAll("\\D", "");
        fullPhone += (mPhoneNumber.getText() != null ? mPhoneNumber.getText().toString() : "");
        // The selected item is a PrefixCountryModel; its toString is the prefix text used above.
        PrefixCountryModel countryPrefix = (PrefixCountryModel) prefixSpinner.getSelectedItem();

        Editable email2 = mEmail.getText();
        // The four checks run in the same order as in handleIssue, so the message there names the
        // first check that failed here.
        if (UtilsBase.isValidEmail(email2) && UtilsBase.isPasswordValid(passwordEditText.getText().toString()) && passConfirmEditText.getText().toString().equals(passwordEditText.getText().toString()) && android.telephony.PhoneNumberUtils.isGlobalPhoneNumber(fullPhone)){
            getBaseActivity().showProgressDialog();
            // A final copy lets the anonymous listener use the assembled number.
            final String phoneNumber = fullPhone;
            connectionManager.verifyEmailAvailable(email2.toString(), new HttpListener<BooleanResultResponse>() {
                @Override
                public void onResponse(BooleanResultResponse data, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                    if (error != null) {
                        getBaseActivity().dismissProgressDialog();
                        new CustomAlertDialog.Builder(getActivity())
                                .setMessage(error.getDescription())
                                .setPositiveButton(R.string.ok, null)
                                .show();
                        return;
                    }
                    // A false result means the email is already registered; the flow stops here
                    // with a message.
                    if (!data.getResult()) {
                       dismissProgressDialog();
                        new CustomAlertDialog.Builder(getActivity())
                                .setMessage(R.string.email_address_already_exists)
                                .setPositiveButton(R.string.ok, null)
                                .show();
                    } else {
                        // The progress dialog stays open on this path and is dismissed in
                        // executeCall's response.
                        executeCall(phoneNumber, countryPrefix.getNameIso2());
                    }
                }
            });
        } else {
            handleIssue(fullPhone);
        }
    }

    /**
     * Repeats the checks from prepareAndSendSms and reports only the first one that fails. If all
     * of them pass, a generic message is shown.
     */
    private void handleIssue(String fullPhone) {
        String message;
        if (!UtilsBase.isValidEmail(mEmail.getText())) {
            message = getString(R.string.invalid_email);
        } else if (!UtilsBase.isPasswordValid(passwordEditText.getText().toString())) {
            message = getString(R.string.password_restrictions);
        } else if (!passConfirmEditText.getText().toString().equals(passwordEditText.getText().toString())) {
            message = getString(R.string.both_passwords_must_match);
        } else if (!PhoneNumberUtils.isGlobalPhoneNumber(fullPhone)) {
            message = getString(R.string.malformed_phone_number);
        } else {
            message = getString(R.string.something_went_wrong);
        }
        new CustomAlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }


    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the digits-only number and the country's ISO code to request an SMS code. On success
     * it opens the confirmation popup. A call made while a request is in flight returns at once.
     */
    private void executeCall(String fullPhone, String isoCountry) {
        if (isCallExecuting) {
            return;
        }
        isCallExecuting = true;
        analyticsUtils.sendEvent(getContext(), "RECEIVE_SMS_PRESSED");
        connectionManager.getSmsCodeWithPrefixWithValidation(new PhoneNumberValidationModel(fullPhone, isoCountry, null), new HttpListener<IdResponse>() {
            @Override
            public void onResponse(IdResponse data, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                isCallExecuting = false;
                getBaseActivity().dismissProgressDialog();
                if (error != null) {
                    // Any error from this request is shown as "phone already exists", with the
                    // number logged to analytics.
                    analyticsUtils.sendEvent(getContext(), "RECEIVE_SMS_ERROR", AnalyticsUtils.createProps("phoneNumber", fullPhone));
                    new CustomAlertDialog.Builder(getActivity())
                            .setMessage(getResources().getString(R.string.phone_already_exist))
                            .setPositiveButton(R.string.ok, null)
                            .show();
                    return;
                }
                // The number is stored on the device before the popup opens.
                DeviceInfoUtils.setPhoneNumber(getActivity(), fullPhone);
                // One popup instance is created and reused. A resend clears its code field, and it
                // is shown only when not already visible, so it never stacks.
                if (smsConfirmationPopup == null) {
                    smsConfirmationPopup = SmsConfirmationPopup.newInstance(onDoneButtonClicked);
                }
                if (!smsConfirmationPopup.isVisible()) {
                    smsConfirmationPopup.clearCodeInput();
                    smsConfirmationPopup.show(getChildFragmentManager(), null);
                }
            }
        });
    }

    /**
     * Handles the popup's done, resend and cancel buttons; done chains verification, the optional
     * Facebook choice, register() and saveLoginData.
     */
    SmsConfirmationPopup.OnButtonClicked onDoneButtonClicked = new SmsConfirmationPopup.OnButtonClicked() {
        @Override
        public void onDoneClicked(final String confirmCode) {
            if (!isAdded()) {
                return;
            }
            analyticsUtils.sendEvent(getContext(), "RECEIVE_SMS_CONFIRMED");
            if (smsConfirmationPopup.isVisible()) {
                // Dismissing with state loss allowed avoids an exception if state was already
                // saved.
                smsConfirmationPopup.dismissAllowingStateLoss();
            }
            if (isCallExecuting) {
                return;
            }
            isCallExecuting = true;
            // A leading 0 of an Israeli local number is dropped after the +972 prefix
            connectionManager.verifyEmailPhone(new PhoneEmailModel(confirmCode, prefixSpinner.getSelectedItem().toString().replace("-", "") + mPhoneNumber.getText().toString().substring(prefixSpinner.getSelectedItem().toString().equals("+972") && mPhoneNumber.getText().subSequence(0, 1).toString().equals("0") ? 1 : 0, mPhoneNumber.getText().length()), mEmail.getText().toString(), model.getFacebookId()), new HttpListener<IdResponse>() {
                @Override
                public void onResponse(IdResponse data, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                    isCallExecuting = false;
                    if (error != null) {
                        Log.d(Tag, "Error verifying SMS code: " + error.getDescription());
                        // A Facebook-id conflict does not end the flow; it only flags the model so
                        // the user is asked below.
                        if (error.getErrorCode() == Constants.ERROR_CODE_FACEBOOKID_EXISTS) {
                            model.setShowFacebookPopup(true);
                        } else {
                            new CustomAlertDialog.Builder(getActivity())
                                    .setMessage(error.getDescription())
                                    .setPositiveButton(R.string.ok, null)
                                    .show();
                            return;
                        }
                    }

                    email = mEmail.getText().toString();
                    model.setEmail(email);
                    if (model.getFirstName() == null) {
                        model.setFirstName(email.split("@")[0]);
                        model.setLastName(email.split("@")[1]);
                    }
                    // The model keeps the number as typed, without the prefix.
                    model.setPhoneNumber(mPhoneNumber.getText().toString());

                    // "Register" keeps the Facebook id on the model; "No" clears the Facebook id
                    // and token before registering.
                    if (model.isShowFacebookPopup()) {
                        new CustomAlertDialog.Builder(getActivity())
                                .setMessage(getString(R.string.facebook_already_registered_to_another_account))
                                .setPositiveButton("Register", new CustomAlertDialog.OnClickListener() {
                                    @Override
                                    public void onClick(CustomAlertDialog dialog, View which) {
                                        register();
                                    }
                                })
                                .setNegativeButton("No", new CustomAlertDialog.OnClickListener() {
                                    @Override
                                    public void onClick(CustomAlertDialog dialog, View which) {
                                        model.setFacebookId(null);
                                        model.setFacebookToken(null);
                                        register();
                                    }
                                })
                                .show();
                    } else {
                        register();
                    }
                }
            });
        }

        // Completes the model from the form and the selected country, then submits it. The
        // password is stored only as a hash built from the email and the typed password.
        private void register() {
            model.setPassword(HashUtils.createHash(model.getEmail(), passwordEditText.getText().toString()));
            // Country name, country id and prefix id all come from the spinner's current
            // PrefixCountryModel.
            model.setCountry(((PrefixCountryModel) prefixSpinner.getSelectedItem()).getCountryName());
            model.setCountryId(((PrefixCountryModel) prefixSpinner.getSelectedItem()).getCountryId());
            model.setPrefixId(((PrefixCountryModel) prefixSpinner.getSelectedItem()).getId());
            model.setDeviceId(DeviceInfoUtils.getDeviceId(getContext()));
            model.setDevice("Android");
            model.setToken(Shared.getInstance().getToken());
            model.setReferralCode(refCodeEditText.getText().toString());
            model.setAppVersion(String.valueOf(157738));
            model.setIsRemitance(1);
            getBaseActivity().showProgressDialog();
            connectionManager.newRegister(model, new HttpListener<LoginResponseModel>() {
                @Override
                public void onResponse(LoginResponseModel data, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                    getBaseActivity().dismissProgressDialog();
                    if (error != null) {
                        // On error the flag is cleared so the user can try again from the popup.
                        isCallExecuting = false;
                        new CustomAlertDialog.Builder(getActivity())
                                .setMessage(error.getLocalizedDescription(getContext()))
                                .setPositiveButton(R.string.ok, null)
                                .show();
                        analyticsUtils.sendEvent(getContext(), "ON_ERROR_REGISTER", AnalyticsUtils.createProps("error", error.getDescription()));
                        return;
                    }
                    // Links the analytics identity to the new server user id before the success
                    // event is sent.
                    analyticsUtils.alias(data.getUser().getId(), null);
                    analyticsUtils.sendEvent(getContext(), "ON_SUCCESS_REGISTER");
                    saveLoginData(data);

                }
            });
        }

        @Override
        public void onResendButtonClicked() {
            analyticsUtils.sendEvent(getContext(), "RESEND_SMS_PRESSED");
            prepareAndSendSms();
        }

        @Override
        public void onCancelClicked() {
            analyticsUtils.sendEvent(getContext(), "EXIT_SMS_CONFIRMATION");
            if (smsConfirmationPopup.isVisible()) {
                smsConfirmationPopup.dismissAllowingStateLoss();
            }
        }
    };

    /**
     * Switches both password fields between the same two input types together; isShowPassword
     * records which of the two is applied.
     */
    View.OnClickListener showPassword = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isShowPassword) {
                passwordEditText.setInputType(129);
                passConfirmEditText.setInputType(129);
                isShowPassword = false;
            } else {
                isShowPassword = true;
                passwordEditText.setInputType(144);
                passConfirmEditText.setInputType(144);
            }
        }
    };

    @Override
    public void onResume() {
        // A stored Branch referral code refills the field on every resume, replacing any text
        // typed there.
        if (!UtilsBase.isNullOrEmpty(Shared.getInstance().getBranchIoCode())) {
            refCodeEditText.setText(Shared.getInstance().getBranchIoCode());
        }
        analyticsUtils.sendEvent(getContext(), "SMS_CONFIRMATION_POPUP_SHOWN");

        super.onResume();
    }

    /**
     * Builds a User from the model and the server response, saves it to the database and the
     * Shared singleton, and maps the user id to the Facebook id in preferences. It then replaces
     * this screen with the address step for the selected country.
     */
    private void saveLoginData(LoginResponseModel loginResponse) {
        User user = new User();
        user.setFirstName(model.getFirstName());
        user.setLastName(model.getLastName());
        user.setEmail(model.getEmail());
        user.setPhoneNumber(model.getPhoneNumber());
        user.setId(loginResponse.getUser().getId());
        user.setContactId(loginResponse.getUser().getContactId());
        // The KYC status falls back to 0 when the response has no user object.
        user.setKycStatus(loginResponse.getUser() != null ? loginResponse.getUser().getKycStatus() : 0);
        databaseManager.addUser(user, true);
        Shared.getInstance().setActiveUser(user);
        Shared.getInstance().setLoginResponse(loginResponse);
        Shared.getInstance().setNewAccount(true);
        Shared.getInstance().setReferralCode(model.getReferralCode());
        // This value comes from the server response and is set last, so it replaces the code taken
        // from the model on the line above.
        Shared.getInstance().setReferralCode(loginResponse.getUser().getReferralCode());
        Shared.getInstance().setAvailableCountries(loginResponse.getServicePointsModelWrapper());
        SharedPreferences.Editor editor = sp.edit();
        // Package type, description and paid-until date fall back to 0 or null when the response
        // has no package info.
        analyticsUtils.setIdentity(getContext(), user.getEmail(), user.getId(), user.getFirstName(), user.getLastName(), (loginResponse.packageInfo != null ? loginResponse.packageInfo.getPackageType() : 0), (loginResponse.getPackageInfo() != null ? loginResponse.getPackageInfo().getDescription() : null), (loginResponse.getPackageInfo() != null ? loginResponse.getPackageInfo().getPaidUntilDate() : null), loginResponse.getUserInfoModel().getCountryId(), loginResponse.getUserInfoModel().getCountryName(), loginResponse.getUserInfoModel().getFullPhoneNumber(), loginResponse.getUserInfoModel().getStatus());
        // The preference key is the new user's id and the value is the model's Facebook id, which
        // may be null after choosing "No".
        editor.putString(Shared.getInstance().getActiveUser().getId(), model.getFacebookId());
        editor.apply();
        getBaseActivity().replaceFragment(RegistrationAddressDataFragment.newInstance((PrefixCountryModel)prefixSpinner.getSelectedItem()));
    }

    /**
     * Prefills the email only when the model has both a first name and an email.
     */
    private void initWindow(){
        if(model != null){
            if(model.getFirstName() != null && model.getEmail() != null){
                mEmail.setText(model.getEmail());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset on each start; saveLoginData runs from a later network callback and needs this
        // value.
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the static Facebook callback manager, so Facebook login results reach
        // it through this fragment.
        CALL_BACK_MANAGER.onActivityResult(requestCode, resultCode, data);
    }

}

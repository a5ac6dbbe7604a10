/*
 * Runs the login screen, which offers three ways in: email with password, ID number with phone
 * number and an SMS code, or a biometric prompt that unlocks a stored password. onCreateView wires
 * the views and starts the version check, the rate fetch and the biometric setup. onStart loads
 * the stored user and onResume lays out the screen around it. Every login path ends in
 * settleLogin, which fills the User and the Shared singleton, fetches card details and hands off
 * to startApplication, whose checks pick the next screen. The fields user, screenState,
 * loginResponse and justSignedUp carry state between these callbacks. The password is encrypted
 * with an AES/CBC key in the Android keystore, and both the ciphertext and the IV are kept in
 * SharedPreferences.
 */
package com.velberel.android.ui.login.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.ActivityOptions;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.Html;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerLib;
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.services.RateService;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.dialogs.RateCalculatorPopup;
import com.velberel.android.ui.dialogs.SmsConfirmationPopup;
import com.velberel.android.ui.login.LoginActivity;
import com.velberel.android.utils.ImageUtils;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.ContactModel;
import com.velberel.baseandroid.models.CurrencyModel;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.ListWrapper;
import com.velberel.baseandroid.models.LoginRequestModel;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.models.LoginTypeEnum;
import com.velberel.baseandroid.models.RatesListWrapper;
import com.velberel.baseandroid.models.User;
import com.velberel.baseandroid.models.VersionResponseModel;
import com.velberel.baseandroid.models.maxCard.MaxCardModel;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.Consumer;
import com.velberel.baseandroid.utils.CountryUtils;
import com.velberel.baseandroid.utils.CustomTextWatcher;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.DeviceInfoUtils;
import com.velberel.baseandroid.utils.FileManager;
import com.velberel.baseandroid.utils.HashUtils;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.UtilsBase;
import com.segment.analytics.Analytics;
import com.segment.analytics.Traits;

import io.intercom.android.sdk.Intercom;

import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executor;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.inject.Inject;

import org.json.JSONException;

/**
 * Listens for clicks on its four buttons and receives the SMS popup's done, cancel and resend
 * callbacks. It must be hosted by a LoginActivity, because several paths cast getActivity() to
 * that class.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, SmsConfirmationPopup.OnButtonClicked {

    /**
     * These are the two values of screenState. In email mode the first field holds the email and
     * the second a password that gets hashed. In number mode the same two fields hold an ID number
     * and a phone number, which are sent as typed.
     */
    private static final int SCREEN_STATE_EMAIL = 1;
    private static final int SCREEN_STATE_NUMBER = 2;
    /**
     * Both update dialogs append this to the store links they open.
     */
    public static String appId = "com.velberel.android";

    private EditText mEmail;
    private EditText mPassword;
    private Button loginButton;
    private Button loginWithNumberButton;
    private Button forgotPasswordButton;
    private RelativeLayout mEmailContainer;
    private TextView mGreeting;
    private TextView mDifferentUser;
    private ImageView mKeyImage;
    private ImageView mEmailImage;
    /**
     * onStart loads this from the database. When it is non-null, the email is taken from this
     * record instead of from the field, and the email box is hidden.
     */
    private User user;

    private TextView mUsdRate;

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

    private LinearLayout mRatesContainer;
    private TextView mForeignRate;
    /**
     * mustUpdateVersion sets this once the server demands an update, and onResume then shows the
     * mandatory dialog again each time.
     */
    private boolean mustUpdate;
    /**
     * toggleScreenState flips this. Login dispatch, getLoginRequestModel and the biometric
     * enrolment check in startApplication all read it.
     */
    private int screenState = SCREEN_STATE_EMAIL;
    private SmsConfirmationPopup smsConfirmationPopup;
    /**
     * settleLogin sets this. onAuthenticationSucceeded only takes the enrolment branch once it is
     * set, and startApplication reads the identity fields from it.
     */
    private LoginResponseModel loginResponse;
    private Button mFingerprintButton;
    /**
     * This is true only while the enrolment prompt opened by startApplication is up. It tells
     * onAuthenticationCancel to record a skip and carry on to the main screen.
     */
    private boolean justSignedUp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
    }

    /**
     * The user is published to Shared so other screens see the same active user. When the database
     * has none, Shared is left as it was.
     */
    private void initUserFromDb() {
        user = databaseManager.getActiveUser();
        if(user != null){
            Shared.getInstance().setActiveUser(user);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login, container, false);
        UIUtils.setCloseKeyboardOnClick(view, getActivity());
        mEmail = view.findViewById(R.id.et_email);
        mPassword = view.findViewById(R.id.et_password);
        loginButton = view.findViewById(R.id.btn_login);
        loginWithNumberButton = view.findViewById(R.id.btn_id_login);
        forgotPasswordButton = view.findViewById(R.id.btn_forgot_password);
        mGreeting = view.findViewById(R.id.tv_greeting);
        mEmailContainer = view.findViewById(R.id.rl_email_container);
        mDifferentUser = view.findViewById(R.id.btn_different_user);
        mKeyImage = view.findViewById(R.id.iv_key);
        mEmailImage = view.findViewById(R.id.iv_email);
        mRatesContainer = view.findViewById(R.id.ll_rates_container);
        mUsdRate = view.findViewById(R.id.tv_usd_rate);
        mForeignRate = view.findViewById(R.id.tv_foreign_currency_rate);
        mFingerprintButton = view.findViewById(R.id.fingerprint_login);

        loginButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
        mDifferentUser.setOnClickListener(this);
        loginWithNumberButton.setOnClickListener(this);
        // Both the Done key and a hardware Enter on the password field go through
        // loginButton.performClick.
        mPassword.setOnEditorActionListener(keyboardDoneButtonClicked);
        addTextWatchers();
        // The version check and the rate fetch are asynchronous, and their callbacks check isAdded
        // before touching views.
        versionCheck();
        setRates();
        // The check above has only been queued at this point. Its response arrives later and can
        // set this flag again through mustUpdateVersion.
        mustUpdate = false;

        analyticsUtils.sendEvent(getContext(), "LOGIN_SCREEN_SHOW");
        // FP code
        animateButton();
        // The biometric prompt may open straight away if a password is already stored.
        initFingerprint();
        return view;
    }

    /**
     * Pulses the fingerprint button. Opacity goes from 1 to 0.5 and the scale from 1 to 1.2 over
     * 240 ms, then each reverses, ending back at the start after 480 ms. The set begins 600 ms
     * after it is started.
     */
    private void animateButton() {
        // The scale is reset first so the pulse always starts from normal size.
        mFingerprintButton.setScaleX(1f);
        mFingerprintButton.setScaleY(1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mFingerprintButton, View.ALPHA, 1f, 0.5f);
        alpha.setDuration(240);
        alpha.setRepeatCount(1);
        alpha.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator xAnim = ObjectAnimator.ofPropertyValuesHolder(mFingerprintButton,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f)
        );
        xAnim.setRepeatCount(1);
        xAnim.setRepeatMode(ValueAnimator.REVERSE);
        xAnim.setDuration(240);

        AnimatorSet mSet = new AnimatorSet();
        mSet.setStartDelay(600);
        mSet.playTogether(alpha, xAnim);
        mSet.start();
    }

    // FP
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    private Executor executor;
    /**
     * This string has three roles: it is the keystore alias, the key of the encrypted password in
     * FINGER_PRINT_HELPER_1, and the name of the preferences file that holds the IV.
     */
    private static final String KEY_NAME = "KEY_NAME_VELBEREL_3";
    private KeyguardManager keyguardManager;

    /**
     * Hides the fingerprint button below API 23 or when no usable biometric is enrolled. Otherwise
     * it makes sure the key exists, and it shows the button and opens the prompt only when an
     * encrypted password is stored.
     */
    private void initFingerprint() {
        BiometricManager biometricManager = BiometricManager.from(getActivity());
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mFingerprintButton.setVisibility(View.GONE);
            return;
        }
        if(biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS) {
            mFingerprintButton.setVisibility(View.GONE);
            return;
        }
        KeyGenParameterSpec keySpec = null;

            try {
        // The block mode and padding here have to match the transformation string built in
        // getCipher. A mismatch would make cipher.init reject the key.
        keySpec = new KeyGenParameterSpec.Builder(KEY_NAME,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build();
            // The key is created only when the alias is missing, so passwords already encrypted
            // with the existing key can still be decrypted.
            generateSecretKey(keySpec);
            } catch (Exception e) {
                e.printStackTrace();
            }

        mFingerprintButton.setVisibility(getSavedEncryptedPassword() == null ? View.GONE : View.VISIBLE);
        if(mFingerprintButton.getVisibility() == View.VISIBLE) {
            doBiometricAuth();
        }

        // The click listener lets the user reopen the prompt after dismissing it.
        if (getSavedEncryptedPassword() != null) {
            mFingerprintButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   doBiometricAuth();
                }
            });
        }
    }

    /**
     * When a password is saved, the cipher is set to decrypt with the stored IV. Otherwise it is
     * set to encrypt, and init picks a fresh IV that onAuthenticationSucceeded saves. The cipher
     * goes into a CryptoObject, so the keystore lets it run only after the user authenticates.
     */
    private void doBiometricAuth() {
        Cipher cipher = getCipher();
        SecretKey secretKey = getSecretKey();
        try {
        if (getSavedEncryptedPassword() != null) {
            // The IV must be the one used at encryption time, or decipher's doFinal fails and
            // returns null.
            byte[] ivBytes = Base64.decode(getActivity().getSharedPreferences(KEY_NAME, 0).getString(KEY_IV, ""), Base64.NO_WRAP);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(ivBytes));
        } else { // save it if it's first time
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        }

            // The main executor delivers the callbacks on the UI thread, where they touch views
            // and start activities.
            executor = ContextCompat.getMainExecutor(getActivity());

            biometricPrompt = new BiometricPrompt(getActivity(),
                    executor, new BiometricPrompt.AuthenticationCallback() {

                @Override
                public void onAuthenticationError(int errorCode,
                                                  @NonNull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    // Every error, including the negative button, goes to onAuthenticationCancel.
                    // That method only acts during enrolment.
                    onAuthenticationCancel();
                }

                @Override
                public void onAuthenticationSucceeded(
                        @NonNull BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    LoginFragment.this.onAuthenticationSucceeded(result);
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                }
            });

            promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle("Biometric login for my app")
                    .setSubtitle("Log in using your biometric credential")
                    .setNegativeButtonText("Use account password")
                    .build();

            Handler mainHandler = new Handler();
            // new Handler() binds to the calling thread's looper, and the prompt opens 250 ms
            // later.
            mainHandler.postDelayed(() -> biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher)), 250);
        } catch (Exception e) {
            e.printStackTrace();
            onAuthenticationCancel();
        }
    }

    /**
     * If the contacts store fails its check, it is recreated and refilled from the server's
     * contact list.
     */
    private void checkIfDBIsOk() {
        if(!databaseManager.checkIfContactsOk()){
            databaseManager.recreateContactsDb();
            connectionManager.restoreContactList(new HttpListener<ListWrapper>() {
                @Override
                public void onResponse(ListWrapper listWrapper, ErrorModel error) {
                    if(error == null && isAdded()){
                        fetchAndSaveContactImages(listWrapper);
                    }
                }
            });
        }
    }

    /**
     * For each valid contact, an image download is queued and saved under the contact id, and the
     * contact is written to the database at once without waiting for it. Download errors are
     * ignored.
     */
    private void fetchAndSaveContactImages(ListWrapper listWrapper) {
        for(ContactModel contactModel : listWrapper.getList()){
            if(contactModel.isValid()){
                String picUrl = connectionManager.getProfileImgUrl(contactModel.getId());
                connectionManager.downloadImage(picUrl, bitmap -> {
                    if(isAdded()){
                        ImageUtils.storeImageTo(bitmap, FileManager.getCachedPersonalImageFile(getContext()), contactModel.getId());
                    }
                }, error -> {
                });
                databaseManager.addOrUpdateContact(contactModel);
            }
        }
    }

    /**
     * Tapping the rates row opens the rate calculator popup.
     */
    View.OnClickListener showCalculatorPopupRate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RateCalculatorPopup.newInstance(true).show(getFragmentManager(), null);
        }
    };

    private void setRates() {
        rateService.getRates(new Consumer<RatesListWrapper>() {
            @Override
            public void consume(RatesListWrapper ratesList) {
                // The rates may arrive after the fragment has been detached, and then getString
                // and the views must not be used.
                if (!isAdded()) {
                    return;
                }
                if (ratesList != null) {
                    for (CurrencyModel currencyModel : ratesList.getList()) {
                        //If USD currency - show at bottom
                        if (currencyModel.getCurrency().getId() == 4) {
                            // The rate is formatted as a float together with the escaped currency
                            // symbol and rendered as HTML. The row only becomes visible and
                            // clickable when the currency with id 4 is in the list.
                            mUsdRate.setText(Html.fromHtml(String.format(getString(R.string.rate_from_currency_left), currencyModel.getRate().floatValue(), currencyModel.getCurrency().getSymbolEscaped())));
                            mRatesContainer.setVisibility(View.VISIBLE);
                            mRatesContainer.setOnClickListener(showCalculatorPopupRate);
                        }
                    }
                    showPreferredRemittanceCountryCurrency(ratesList.getList());
                } else { //USD Rates currency failed
                    // When no list arrives, the rates row stays hidden.
                    mUsdRate.setGravity(Gravity.CENTER);
                    mRatesContainer.setVisibility(View.GONE);
                    mRatesContainer.setGravity(Gravity.CENTER);
                    mRatesContainer.setVerticalGravity(Gravity.CENTER);
                }
            }
        });
    }

    /**
     * A stored value of 0 means no preferred country, and then nothing is shown. Otherwise the
     * list is sorted in place with the preferred entry first, and that first entry is displayed,
     * so the list must be non-empty.
     */
    private void showPreferredRemittanceCountryCurrency(List<CurrencyModel> currencies) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // managePreferredRemittanceCountry writes this value after each successful login.
        int prefCurrencyId = sp.getInt("preferredRemittanceCountry", 0);
        if (prefCurrencyId != 0) {
            CountryUtils.sortByPreferredRemittanceCountry(currencies, PreferenceManager.getDefaultSharedPreferences(getActivity()));
            CurrencyModel firstCurrency = currencies.get(0);
            mForeignRate.setText(Html.fromHtml(String.format(getString(R.string.rate_from_currency_right), firstCurrency.getRate().floatValue(), firstCurrency.getCurrency().getSymbolEscaped())));
            mForeignRate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each text change sets the field icon's activated state to whether the text passes
     * validation.
     */
    private void addTextWatchers() {
        //Animate email when entering valid
        mEmail.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void onTextChanged(String text) {
                mEmailImage.setActivated(UtilsBase.isValidEmail(text));
            }
        });

        //Animate key icon when entering valid
        mPassword.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void onTextChanged(String text) {
                mKeyImage.setActivated(UtilsBase.isPasswordValid(text));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The user is reloaded on every start so a reset done elsewhere is picked up before
        // onResume lays out the screen.
        initUserFromDb();
    }

    @Override
    public void onResume() {
        // Once the mandatory update has been flagged, the dialog comes back on every resume, so
        // leaving and returning shows it again.
        if (mustUpdate) {
            mustUpdateVersion();
        }

        setupScreenMode();

        super.onResume();
    }

    /**
     * A non-null user means a returning user: the greeting shows and the email box is hidden.
     * Without one, the email box shows and the bottom link reads register. With a first name the
     * greeting becomes the time-of-day phrase, then ", name!"; without one it is just the phrase
     * and "!".
     */
    private void setupScreenMode() {
        final boolean signingInWithDifferentUser = (user != null);
        mKeyImage.setVisibility(View.GONE);
        mEmailContainer.setVisibility(signingInWithDifferentUser ? View.GONE : View.VISIBLE);
        mGreeting.setVisibility(signingInWithDifferentUser ? View.VISIBLE : View.GONE);
        mDifferentUser.setText(signingInWithDifferentUser ? R.string.sign_in_with_different_account : R.string.register_new);
        // The underline is OR'ed into the existing paint flags so the other flags are kept.
        mDifferentUser.setPaintFlags(mDifferentUser.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        if(user != null) {
            String helloString = getBlessing();
            boolean userHasName = !UtilsBase.isNullOrEmpty(user.getFirstName());
            helloString += userHasName ? ", " + user.getFirstName() : "";
            helloString += "!";
            mGreeting.setText(helloString);
        }
    }

    /**
     * The server's version fields are parsed as integers. A minimum version above 0 forces the
     * mandatory dialog. Otherwise a version of 0 or less does nothing. Anything else shows the
     * optional dialog once for each version number.
     */
    private void versionCheck() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final SharedPreferences.Editor editor = preferences.edit();
        connectionManager.versionCheck(new HttpListener<VersionResponseModel>() {
            @Override
            public void onResponse(VersionResponseModel versionResponseModel, ErrorModel error) {
                if((error != null) || (! isAdded())) return;
                if (Integer.parseInt(versionResponseModel.getAndroidMinimumVersion()) > 0)
                    mustUpdateVersion();
                else
                if (Integer.parseInt(versionResponseModel.getAndroidVersion()) <= 0)
                    return;
                else {
                    Log.d("updateCheckDB", "dbVersion" + versionResponseModel.getServicePointsDbVersion());
                    Log.d("updateCheckVersion", "" + versionResponseModel.getVersionNumber());
                    // The version number itself is used as a preference key. For example, the
                    // first response with "7" stores key "7" with an empty value and shows the
                    // dialog, and later responses with "7" find the key and skip it.
                    if (!preferences.contains(versionResponseModel.getVersionNumber())) {
                        String version = versionResponseModel.getVersionNumber();
                        editor.putString(version, "");
                        editor.apply();
                        showUpdateAlertDialog(versionResponseModel);
                    }
                }

            }
        });
    }

    /**
     * The update button tries the market: scheme first and falls back to the web store page when
     * no activity can handle it. This dialog is not dismissed on click.
     */
    private void mustUpdateVersion() {
        mustUpdate = true;
        new CustomAlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.must_update_text))
                .setMessageType(CustomAlertDialog.MessageType.MUST_UPDATE_VERSION)
                .setPositiveButton("Update", new CustomAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomAlertDialog dialog, View view) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appId)));
                        }
                    }
                }).show();
    }

    /**
     * The message text comes from the server, and this dialog is dismissed after the store opens.
     */
    private void showUpdateAlertDialog(VersionResponseModel versionResponseModel){
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity());
        builder.setMessageType(CustomAlertDialog.MessageType.UPDATE_VERSION);
        builder.setMessage(versionResponseModel.getAndroidUpdateVersion());
        builder.setPositiveButton(R.string.update, new CustomAlertDialog.OnClickListener() {
            @Override
            public void onClick(CustomAlertDialog dialog, View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appId)));
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);
    }

    /**
     * It returns true in every case, so the IME never handles the action itself.
     */
    private TextView.OnEditorActionListener keyboardDoneButtonClicked = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // This catches either a hardware Enter key-down or the IME Done action.
            boolean keyboardDone = (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN);
            if(keyboardDone || actionId == EditorInfo.IME_ACTION_DONE){
                loginButton.performClick();
            }
            return true;
        }
    };

    /**
     * All three login paths meet here. On error it dismisses the progress dialog and shows the
     * message. On success it fills the user and Shared from the response, fetches card details and
     * hands off to getReadyToStartApp.
     */
    public void settleLogin(final LoginRequestModel loginRequestModel, LoginResponseModel loginResponseModel, ErrorModel error, boolean signingInWithDifferentUser) {
        String email;
        if(loginRequestModel.getEmail() != null){
            email = loginRequestModel.getEmail();
        } else {
            // On the SMS path the request carries an ID number instead of an email, so the email
            // comes from the response.
            email = loginResponseModel.getUserInfoModel().getEmail();
        }
        email = email.toLowerCase();
        if(getActivity() == null) return;
        if(error != null){
            analyticsUtils.sendEvent(getContext(), "LOGIN_ERROR", AnalyticsUtils.createProps("error", error.getDescription()));
            getBaseActivity().dismissProgressDialog();
            new CustomAlertDialog.Builder(getActivity()).setMessage(error.getLocalizedDescription(getContext()))
            .setPositiveButton(R.string.ok, null).create().show();
            return;
        }
        Shared shared = Shared.getInstance();
        analyticsUtils.sendEvent(getActivity(), "LOGIN_SUCCEEDED");
        LoginResponseModel.UserInfo userInfo = loginResponseModel.getUser();
        loginResponse = loginResponseModel;

        // A new User is built and stored only when none is loaded. A returning user keeps its
        // stored identity, and only the per-login fields below are refreshed.
        if(user == null) {
            user = new User();
            user.setId(userInfo.getId());
            user.setFirstName(userInfo.getFirstName());
            user.setLastName(userInfo.getLastName());
            user.setEmail(email);
            user.setContactId(userInfo.getContactId());
            databaseManager.addUser(user, true);
        }
        user.setKycStatus(userInfo.getKycStatus());
        user.setContactId(loginResponseModel.getUser().getContactId());
        user.setReferralBonus(userInfo.getReferralBonus());
        user.setFriendsDownloaded(userInfo.getFriendsDownloaded());
        user.setFriendsSent(userInfo.getFriendsSent());
        user.setPhoneNumber(userInfo.getPhoneNumber());

        AppsFlyerLib.getInstance().setCustomerUserId(loginResponseModel.getUser().getId());

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sp.edit();
        // The gender is stored per user id, for example under "UserGender-42".
        editor.putString("UserGender-" + loginResponseModel.getUser().getId(), loginResponseModel.getUserInfoModel().getGender());
        editor.apply();
        DeviceInfoUtils.setPhoneNumber(getActivity(), loginResponseModel.getUserInfoModel().getFullPhoneNumber());
        // Later screens read the session from Shared, so it is filled before any screen change.
        shared.setActiveUser(user);
        shared.setRemittance(loginResponseModel.getRemittance());
        shared.setAvailableCountries(loginResponseModel.getServicePointsModelWrapper());
        shared.setUserReferralBonuses(loginResponseModel.getUserReferralBonuses());
        shared.setLoginResponse(loginResponseModel);
        shared.setBalance(loginResponseModel.getAccount().getBalance());
        shared.setBalances(loginResponseModel.getAccount().getBalances());
        shared.setReferralCode(loginResponseModel.getUser().getReferralCode());
        shared.setMasavRequestModel(loginResponseModel.getMasavRequestModel());
        checkIfDBIsOk();
        managePreferredRemittanceCountry(loginResponseModel.getUserInfoModel().getPreferredRemittanceCountry());

        // A null card model is replaced by an empty one, so Shared never holds null here. The flow
        // continues whatever the error.
        connectionManager.getCardMaxDetails(new HttpListener<MaxCardModel>() {
            @Override
            public void onResponse(MaxCardModel maxCardModel, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                Shared shared = Shared.getInstance();
                if(maxCardModel == null)
                    shared.setMaxCardModel(new MaxCardModel());
                else
                    shared.setMaxCardModel(maxCardModel);
                LoginFragment.this.getReadyToStartApp(signingInWithDifferentUser, loginResponseModel);
            }
        });
    }

    private void takeToPassport() {
        LoginActivity parent = (LoginActivity) getActivity();
        parent.switchFragment(LoginActivity.SCREEN_ID_PHOTO);
    }

    private void takeToInsertAddress() {
        LoginActivity parent = (LoginActivity) getActivity();
        parent.switchFragment(LoginActivity.SCREEN_ADDRESS);
    }

    /**
     * For a login without a stored user, contacts are restored from the server first. The app
     * starts whether or not that restore succeeds.
     */
    private void getReadyToStartApp(boolean signingInWithDifferentUser, final LoginResponseModel loginResponseModel) {
        if(!signingInWithDifferentUser) {
            connectionManager.restoreContactList(new HttpListener<ListWrapper>() {
                @Override
                public void onResponse(ListWrapper listWrapper, ErrorModel error) {
                    if (error == null) {
                        fetchAndSaveContactImages(listWrapper);
                    }
                    startApplication(loginResponseModel);
                }
            });
        } else {
            startApplication(loginResponseModel);
        }
    }

    /**
     * Identifies the user to the analytics services, then routes in a fixed order: no address goes
     * to the address screen, no passport image goes to the photo screen, and missing permissions
     * show a toast and stay here. Otherwise it offers biometric enrolment or opens the main
     * screen.
     */
    private void startApplication(LoginResponseModel loginResponseModel) {
        User activeUser = Shared.getInstance().getActiveUser();
        Analytics.with(getActivity()).identify(activeUser.getId(), new Traits()
                .putFirstName(activeUser.getFirstName())
                .putLastName(activeUser.getLastName())
                .putEmail(activeUser.getEmail())
                , null);
        // The window animation is turned off here, and the fade is supplied instead through the
        // ActivityOptions passed to startActivity.
        getActivity().getWindow().setWindowAnimations(0);
        getBaseActivity().dismissProgressDialog();

        analyticsUtils.setIdentity(getContext(),
                loginResponse.getUserInfoModel().getEmail(),
                loginResponse.getUserInfoModel().getId(),
                loginResponse.getUserInfoModel().getFirstName(),
                loginResponse.getUserInfoModel().getLastName(),
                loginResponse.packageInfo != null ?  loginResponse.packageInfo.getPackageType() : 0,
                loginResponse.getPackageInfo() != null ?  loginResponse.getPackageInfo().getDescription() : null,
                loginResponse.getPackageInfo() != null ?  loginResponse.getPackageInfo().getPaidUntilDate() : null,
                loginResponse.getUserInfoModel().getCountryId(),
                loginResponse.getUserInfoModel() != null ? Shared.getInstance().getUserInfoModel().getCountryName() : null,
                loginResponse.getUserInfoModel().getFullPhoneNumber(),
                loginResponse.getUserInfoModel().getStatus());

        if (loginResponseModel.getUserInfoModel().getAddress() == null) {
            takeToInsertAddress();
        } else if(!loginResponseModel.getUser().isHasPassportImage()) {
            takeToPassport();
        } else if(!((LoginActivity)getActivity()).arePermissionAllowed()) {
            Toast.makeText(getActivity(), R.string.provide_permission_access, Toast.LENGTH_LONG).show();
        } else {
            // onAuthenticationCancel writes this flag when the user declines enrolment.
            boolean skipWasClicked = getActivity().getSharedPreferences("FINGER_PRINT_HELPER_1", 0).getString("SKIP_PRINT_1", null) != null;
            BiometricManager biometricManager = BiometricManager.from(getActivity());
            // Enrolment is offered only after an email login on API 23 or higher, with usable
            // biometrics, nothing saved yet and no earlier skip. Otherwise the main screen opens at once.
            if (screenState == SCREEN_STATE_EMAIL && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS && getSavedEncryptedPassword() == null && !skipWasClicked) {
                // This flag makes a cancel of the enrolment prompt record the skip and still open
                // the main screen.
                justSignedUp = true;
                doBiometricAuth();
            } else {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // NEW_TASK with CLEAR_TASK drops the login activity from the back stack, so Back
                // cannot return to it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent, ActivityOptions.makeCustomAnimation(getContext(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
                getActivity().finish();
            }
        }
    }

    /**
     * The preference is written only when the server's value differs from the stored one.
     */
    private void managePreferredRemittanceCountry(int prefCurrencyId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        if(sp.getInt("preferredRemittanceCountry", 0) != prefCurrencyId){
            sp.edit().putInt("preferredRemittanceCountry", prefCurrencyId).apply();
        }
    }

    /**
     * Picks a greeting from the hour of day, 0 to 23. Hours 6 to 12 give morning, 13 to 17
     * afternoon and 18 to 22 evening, while 23 and 0 to 5 give night. For example, 17 gives
     * afternoon and 23 gives night.
     */
    private String getBlessing() {
        Calendar calendar = Calendar.getInstance();
        final int hours = calendar.get(Calendar.HOUR_OF_DAY);
        if (hours >= 6 && hours <= 22) {
            if (hours > 17) return getString(R.string.good_evening);
            else if (hours > 12) return getString(R.string.good_after_noon);
            else return getString(R.string.good_morning);
        }
        return getString(R.string.good_night);
    }

    @Override
    public void onClick(View v) {
        // With a stored user this link resets it. Without one it opens registration.
        if(v.equals(mDifferentUser)) {
            if (user != null) {
                resetUser();
            } else {
                LoginActivity ls = (LoginActivity) getActivity();
                ls.switchFragment(LoginActivity.SCREEN_REGISTER);
            }
        } else if(v.equals(loginButton)){
            if(screenState == SCREEN_STATE_EMAIL) {
                loginEmail();
            } else {
                loginPhoneNumber();
            }
        } else if(v.equals(forgotPasswordButton)) {
            final LoginActivity loginActivity = (LoginActivity) getActivity();
            loginActivity.switchFragment(LoginActivity.SCREEN_FORGOT_PASSWORD);
        } else if(v.equals(loginWithNumberButton)) {
            if(user != null){
                resetUser();
            }
            toggleScreenState();
        }
    }

    /**
     * This is the first step of number login: ID and phone are sent and, on success, the SMS popup
     * opens. The second step in onDoneClicked builds the request again from the same fields. The
     * analytics "email" property holds whatever is in the first field.
     */
    private void loginPhoneNumber() {
        analyticsUtils.sendEvent(getContext(), "LOGIN_WITH_NUMBER", AnalyticsUtils.createProps("email", mEmail.getText().toString()));
        final boolean signingInWithDifferentUser = (user != null);
        LoginRequestModel loginRequestModel = getLoginRequestModel(signingInWithDifferentUser);
        if (loginRequestModel == null) return;
        hideKeyboard();
        getBaseActivity().showProgressDialog();
        connectionManager.loginPassport(loginRequestModel, new HttpListener<LoginResponseModel>() {
            @Override
            public void onResponse(LoginResponseModel responseModel, ErrorModel error) {
                getBaseActivity().dismissProgressDialog();
                if (error == null) {
                    smsConfirmationPopup = SmsConfirmationPopup.newInstance(LoginFragment.this);
                    smsConfirmationPopup.clearCodeInput();
                    smsConfirmationPopup.show(getChildFragmentManager(), null);
                } else {
                    new CustomAlertDialog.Builder(getActivity()).setMessage(R.string.wrong_id_phone)
                            .setPositiveButton(R.string.ok, null).create().show();
                }
            }
        });
    }

    private void loginEmail() {
        analyticsUtils.sendEvent(getContext(), "LOGIN_ENTER_PRESSED", AnalyticsUtils.createProps("email", mEmail.getText().toString()));
        final boolean signingInWithDifferentUser = (user != null);
        final LoginRequestModel loginRequestModel = getLoginRequestModel(signingInWithDifferentUser);
        if (loginRequestModel == null) return;
        hideKeyboard();
        getBaseActivity().showProgressDialog();
        // The server receives the enum's ordinal, so reordering LoginTypeEnum would change the
        // value sent.
        loginRequestModel.setLoginType(LoginTypeEnum.PASSWORD.ordinal());
        connectionManager.login(loginRequestModel, new HttpListener<LoginResponseModel>() {
            @Override
            public void onResponse(LoginResponseModel responseModel, ErrorModel error) {
                settleLogin(loginRequestModel, responseModel, error, signingInWithDifferentUser);
            }
        });
    }

    /**
     * Shows a dialog and returns null when either value is empty, and every caller stops on null.
     * In email mode the password is hashed together with the email; in number mode both values are
     * sent as typed.
     */
    private LoginRequestModel getLoginRequestModel(boolean signingInWithDifferentUser) {
        String email = (signingInWithDifferentUser) ? user.getEmail() : mEmail.getText().toString();
        email = email.toLowerCase();
        // One specific address switches the connection to the test URL. Any other restores the
        // base URL, so the choice is made again on every attempt.
        if (email.equals("test12@app.example")) {
            connectionManager.setTestUrl();
        } else {
            connectionManager.restoreBaseUrl();
        }
        String password = mPassword.getText().toString();

        if (email.length() == 0 || password.length() == 0) {
            new CustomAlertDialog.Builder(getActivity()).setMessage(R.string.all_fields_are_mandatory)
                    .setPositiveButton(R.string.ok, null).create().show();
            return null;
        }

        final LoginRequestModel loginRequestModel = new LoginRequestModel(getContext());
              loginRequestModel.setPushToken(Shared.getInstance().getToken());
        if (screenState == SCREEN_STATE_EMAIL) {
            loginRequestModel.setEmail(email);
            loginRequestModel.setPassword(HashUtils.createHash(email, password));
        } else {
            loginRequestModel.setIdNumber(email);
            loginRequestModel.setPhoneNumber(password);
        }
        return loginRequestModel;
    }

    private void toggleScreenState() {
        screenState = screenState == SCREEN_STATE_EMAIL ? SCREEN_STATE_NUMBER : SCREEN_STATE_EMAIL;
        if(screenState == SCREEN_STATE_EMAIL) {
            loginWithNumberButton.setText(R.string.login_passport);
            mEmail.setHint(R.string.email2);
            mPassword.setHint(R.string.password2);
            // Number mode swaps in the phone keypad, and email mode restores masked password
            // input.
            mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            loginWithNumberButton.setText(R.string.login_email);
            mEmail.setHint(R.string.passport_number);
            mPassword.setHint(R.string.mobile_number);
            mPassword.setInputType(InputType.TYPE_CLASS_PHONE);
        }
    }

    /**
     * Removes every trace of the stored user: the Intercom session in production, the database's
     * active user and the saved encrypted password. After that the fingerprint login is
     * unavailable until a new enrolment.
     */
    private void resetUser(){
            user = null;
            if (appConfig.isProduction()) {
                Intercom.client().reset();
            }
            databaseManager.resetActiveUser();
            getActivity().getSharedPreferences("FINGER_PRINT_HELPER_1", 0).edit().remove(KEY_NAME).commit();
            mFingerprintButton.setVisibility(View.GONE);
            setupScreenMode();
            final InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            mEmail.requestFocus();
            Handler mHandler = new Handler();
            mHandler.postDelayed(() -> {
                // open keyboard and close again
                keyboard.showSoftInput(mEmail, InputMethodManager.SHOW_FORCED);
                keyboard.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
            }, 1);
    }

    @Override
    public void onResendButtonClicked() {

    }

    /**
     * This is the second step of number login. The request is rebuilt from the current field
     * values, and the SMS code and login type are added.
     */
    @Override
    public void onDoneClicked(String confirmCode) {
        // dismissAllowingStateLoss lets the popup close even if the host's state has already been
        // saved.
        if(smsConfirmationPopup.isVisible()){
            smsConfirmationPopup.dismissAllowingStateLoss();
        }
        getBaseActivity().showProgressDialog();
        boolean signingInWithDifferentUser = (user != null);
        final LoginRequestModel loginRequestModel = getLoginRequestModel(signingInWithDifferentUser);
        if (loginRequestModel == null) return;
        loginRequestModel.setSmsCode(confirmCode);
        loginRequestModel.setLoginType(LoginTypeEnum.PHONE_NUMBER.ordinal());
        connectionManager.loginPassportSms(loginRequestModel, new HttpListener<LoginResponseModel>() {
            @Override
            public void onResponse(LoginResponseModel responseModel, ErrorModel error) {
                if (error == null) {
                    if(smsConfirmationPopup.isVisible()){
                        smsConfirmationPopup.dismissAllowingStateLoss();
                    }
                    settleLogin(loginRequestModel, responseModel, error, signingInWithDifferentUser);
                } else {
                    getBaseActivity().dismissProgressDialog();
                    new CustomAlertDialog.Builder(getActivity()).setMessage(R.string.wrong_id_phone)
                            .setPositiveButton(R.string.ok, null).create().show();
                }
            }
        });
    }

    @Override
    public void onCancelClicked() {
        if(smsConfirmationPopup != null && smsConfirmationPopup.isVisible()){
            smsConfirmationPopup.dismissAllowingStateLoss();
        }
    }

    private void setError(String errorMessage) {

    }

    // FP
    private static final String KEY_IV = "KEY_IV_1";

    /**
     * Has two branches. If nothing is stored and a login has completed, it encrypts the password
     * field, saves ciphertext and IV, and opens the main screen. Otherwise it decrypts the stored
     * password and logs in with the BIOMETRIC type through settleLogin.
     */
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        boolean signingInWithDifferentUser = (user != null);
        String email = (signingInWithDifferentUser) ? user.getEmail() : mEmail.getText().toString();
        email = email.toLowerCase();
        // loginResponse is set only after settleLogin succeeds in this fragment instance, so the
        // unlock prompt from initFingerprint never takes this branch.
        if (getSavedEncryptedPassword() == null && loginResponse != null) { // first time - save it
            String password = mPassword.getText().toString();
            try {
                // NO_WRAP keeps the stored string free of line breaks, and decipher decodes it
                // with the same flag.
                String encryptedPass = Base64.encodeToString(result.getCryptoObject().getCipher().doFinal(password.getBytes(Charset.defaultCharset())), Base64.NO_WRAP);
                saveEncryptedPassword(encryptedPass);
                SharedPreferences.Editor prefs = getActivity().getSharedPreferences(KEY_NAME, 0).edit();
                // The IV is read from the cipher that encrypted the password; init generated it at
                // random in doBiometricAuth.
                String ivString = Base64.encodeToString(result.getCryptoObject().getCipher().getIV(), Base64.NO_WRAP);
                prefs.putString(KEY_IV, ivString);
                prefs.commit();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            }

                // The main screen opens even if encryption threw, and in that case nothing is
                // saved.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent, ActivityOptions.makeCustomAnimation(getContext(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
                getActivity().finish();

        } else {
            // Fingerprint authentication was OK, decipher the saved password
            String pass = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pass = decipher(result.getCryptoObject().getCipher());
            }

            // A null or empty result, which is what decipher returns on failure, leaves the user
            // on this screen.
            if (pass!= null && !pass.isEmpty()) {
                final LoginRequestModel loginRequestModel = new LoginRequestModel(getContext());
                loginRequestModel.setEmail(email);
                loginRequestModel.setPushToken(Shared.getInstance().getToken());
                // The same hash as the email path is used, so the server receives the same
                // credential as a typed login.
                loginRequestModel.setPassword(HashUtils.createHash(email, pass));

                if(isAdded()) {
                    getBaseActivity().showProgressDialog();
                }
                loginRequestModel.setLoginType(LoginTypeEnum.BIOMETRIC.ordinal());
                connectionManager.login(loginRequestModel, new HttpListener<LoginResponseModel>() {
                    @Override
                    public void onResponse(LoginResponseModel responseModel, ErrorModel error) {
                        settleLogin(loginRequestModel, responseModel, error, signingInWithDifferentUser);
                    }
                });
            }
        }
    }

    /**
     * Acts only during enrolment: it records the skip so startApplication stops offering
     * enrolment, then opens the main screen. At any other time the prompt simply closes and the
     * password fields stay available.
     */
    public void onAuthenticationCancel() {
        if (justSignedUp) {
            SharedPreferences.Editor prefs = getActivity().getSharedPreferences("FINGER_PRINT_HELPER_1", 0).edit();
            prefs.putString("SKIP_PRINT_1", "TRUE");
            prefs.commit();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent, ActivityOptions.makeCustomAnimation(getContext(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Because the flag clears whenever the fragment pauses, an enrolment cancel reported after
        // a pause neither records the skip nor opens the main screen.
        justSignedUp = false;
    }

    /**
     * Decodes the stored Base64 and runs the cipher handed back by the prompt, which
     * doBiometricAuth set to decrypt with the saved IV. Any failure returns null.
     */
    private String decipher(Cipher cipher) {
        final String encryptedString = getSavedEncryptedPassword();
        try{
            byte[] encryptedBytes = Base64.decode(encryptedString, Base64.NO_WRAP);
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, Charset.defaultCharset());
        }catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * This returns null when no password has been saved or after resetUser has removed it.
     */
    private String getSavedEncryptedPassword() {
        String ret = null;
        SharedPreferences prefs = getActivity().getSharedPreferences("FINGER_PRINT_HELPER_1", 0);
        if (prefs != null)
            ret = prefs.getString(KEY_NAME, null);
        return ret;
    }

    /**
     * commit writes synchronously, so the value is on disk before the main screen starts.
     */
    private void saveEncryptedPassword(String pass) {
        SharedPreferences.Editor prefs = getActivity().getSharedPreferences("FINGER_PRINT_HELPER_1", 0).edit();
        prefs.putString(KEY_NAME, pass);
        prefs.commit();
    }

    /**
     * keyStore.load(null) has to be called before the AndroidKeyStore can be queried. Any failure
     * is only logged, and getSecretKey then returns null.
     */
    private void generateSecretKey(KeyGenParameterSpec keyGenParameterSpec) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (!keyStore.containsAlias(KEY_NAME)) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance
                        (KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                keyGenerator.init(keyGenParameterSpec);
                keyGenerator.generateKey();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Loads the keystore and returns the key stored under KEY_NAME. It returns null when the alias
     * is missing or loading fails, and in that case cipher.init in doBiometricAuth throws and is
     * handled as a cancel.
     */
    private SecretKey getSecretKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return ((SecretKey)keyStore.getKey(KEY_NAME, null));
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the transformation AES/CBC/PKCS7Padding from the same constants as the key spec. It
     * returns null if no provider supports it.
     */
    private Cipher getCipher() {
        try {
            return Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Runs the login and sign-up screen: it shows the first login fragment, reads verification codes
 * from SMS through the user-consent flow, and completes a login by saving the user and the server
 * response. settleLogin takes each login result, fills the Shared singleton and the local
 * database, then either resumes an unfinished registration step or moves on through
 * getReadyToStartApp and startApplication to MainActivity. Biometric login keeps an AES/CBC key in
 * the Android Keystore; enrolment encrypts a password hash, and later logins decrypt it to send a
 * BIOMETRIC login. The fields user, loginRequestModel, loginResponse and justSignedUp carry state
 * between these asynchronous steps.
 */
package com.velberel.android.ui.newLogin;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.newLogin.abstractFragment.VerificationCodeFragment;
import com.velberel.android.ui.newLogin.forgotPassword.VerificationCodeForgotPasswordFragment;
import com.velberel.android.ui.newLogin.login.VerificationCodeLoginPassportPasswordFragment;
import com.velberel.android.ui.newLogin.signup.InsertAddressAndEmailSignUpFragment;
import com.velberel.android.ui.newLogin.signup.TermsAndConditionsSignUpFragment;
import com.velberel.android.ui.newLogin.signup.UploadPassportSignUpFragment;
import com.velberel.android.ui.newLogin.signup.VerificationCodeSignUpFragment;
import com.velberel.android.utils.ImageUtils;
import com.velberel.android.utils.VelberelActivity;
import com.velberel.baseandroid.models.ContactModel;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.ListWrapper;
import com.velberel.baseandroid.models.LoginRequestModel;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.models.LoginTypeEnum;
import com.velberel.baseandroid.models.RegistrationStepEnum;
import com.velberel.baseandroid.models.User;
import com.velberel.baseandroid.models.maxCard.MaxCardModel;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.DeviceInfoUtils;
import com.velberel.baseandroid.utils.FileManager;
import com.velberel.baseandroid.utils.HashUtils;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.MonitoringUtils;
import com.velberel.baseandroid.utils.PermissionManager;
import com.velberel.baseandroid.utils.Shared;

import io.intercom.android.sdk.Intercom;

import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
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

public class NewLoginActivity extends VelberelActivity {

    /**
     * Used in three ways: as the Keystore key alias, as the preference key for the ciphertext in
     * "FINGER_PRINT_HELPER_1", and as the name of the separate preferences file that holds the IV
     * under "KEY_IV_1". Changing it orphans the existing key and saved data.
     */
    private static final String KEY_NAME = "KEY_NAME_VELBEREL_3";

    private BiometricPrompt.PromptInfo promptInfo;
    private static final String TAG = "NewLoginActivity";

    /**
     * Request code for the SMS consent activity, matched in onActivityResult.
     */
    private static final int SMS_CONSENT_REQUEST = 200;

    /**
     * Set only by a successful settleLogin; read by startApplication, and by
     * onAuthenticationSucceeded, where a non-null value marks the enrolment case.
     */
    private LoginResponseModel loginResponse;
    /**
     * Written by settleLogin and initFingerprint; onAuthenticationSucceeded reads its email,
     * password and phone number.
     */
    private LoginRequestModel loginRequestModel;
    /**
     * Loaded from the database in onCreate or built in settleLogin; whether it was non-null
     * decides the sameUser flag in onAuthenticationSucceeded.
     */
    private User user;
    private Fragment currentFragment;
    @Inject
    IntentCallbackRouter intentCallbackRouter;
    @Inject
    MonitoringUtils monitoringUtils;
    /**
     * Set to true only just before startApplication shows the enrolment prompt, so that
     * onAuthenticationCancel acts only for that prompt.
     */
    private boolean justSignedUp;
    private Executor executor;
    private BiometricPrompt biometricPrompt;

    /**
     * Order matters here: injection must run before anything uses the injected router or database,
     * and the key is created before any prompt can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An exception thrown by the superclass onCreate is logged and setup continues.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        ((Application) getApplication()).getNetComponent().inject(this);
        setContentView(R.layout.activity_new_login);
        Intercom.client().handlePushMessage();
        // Creates the Keystore key if it is missing, so a later doBiometricAuth can find it.
        initBiometric();
        initUserFromDb();
        currentFragment = ChooseLoginSignUpFragment.newInstance();
        replaceFragment((BaseFragment) currentFragment, -1, -1, -1, -1);
        // A null sender means an SMS from any number can trigger the consent prompt.
        SmsRetriever.getClient(this).startSmsUserConsent(null);

        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Passing SmsRetriever.SEND_PERMISSION limits the broadcasts to senders that hold that
        // permission. The receiver must stay registered until onDestroy, which unregisters it.
        registerReceiver(smsVerificationReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
    }

    /**
     * Below API 23 permissions are granted at install time, so true is returned at once; otherwise
     * PermissionManager checks and, if needed, requests them.
     */
    public boolean arePermissionAllowed() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return PermissionManager.checkAndRequestPermissions(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(smsVerificationReceiver);
    }

    /**
     * Also publishes a stored user to the Shared singleton so other screens see it before any
     * login completes.
     */
    private void initUserFromDb() {
        user = databaseManager.getActiveUser();
        if (user != null) {
            Shared.getInstance().setActiveUser(user);
        }
    }

    /**
     * The router gets the first chance at every result; the SMS consent check below runs whether
     * or not the router handled it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!intentCallbackRouter.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == SMS_CONSENT_REQUEST) {
            if (resultCode == RESULT_OK) {
                // the verification code is the last 4 characters of the SMS
                String smsContent = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                // For example, "Your code is 4821" gives "4821".
                String code = smsContent.substring(smsContent.length() - 4);
                // Only these three exact fragment classes take the code, because getClass() is
                // compared directly and subclasses do not match. The length check makes sure
                // exactly four characters are passed to setCode.
                if ((getCurrentFragment().getClass() == VerificationCodeForgotPasswordFragment.class ||
                        getCurrentFragment().getClass() == VerificationCodeSignUpFragment.class ||
                        getCurrentFragment().getClass() == VerificationCodeLoginPassportPasswordFragment.class) && code.length() == 4) {
                    ((VerificationCodeFragment) getCurrentFragment()).setCode(code);
                }

            }
        }
    }

    /**
     * Called with each login result, including the biometric login from onAuthenticationSucceeded.
     * On error it reports the error and stops early, so user and loginResponse stay as they were.
     * On success it continues asynchronously through getCardMaxDetails.
     */
    public void settleLogin(LoginRequestModel _loginRequestModel, LoginResponseModel _loginResponse, ErrorModel errorModel, boolean sameUser) {
        loginRequestModel = _loginRequestModel;
        if (errorModel != null) {
            analyticsUtils.sendEvent(this, "LOGIN_ERROR", AnalyticsUtils.createProps("error", errorModel.getDescription()));
            dismissProgressDialog();
            new CustomAlertDialog.Builder(this)
                    .setMessage(errorModel.getLocalizedDescription(NewLoginActivity.this))
                    .setPositiveButton(R.string.ok, null)
                    .create()
                    .show();
            return;
        }
        String email = loginRequestModel.getEmail() != null ? loginRequestModel.getEmail().toLowerCase() : _loginResponse.getUserInfoModel().getEmail() != null ? _loginResponse.getUserInfoModel().getEmail().toLowerCase() : "";
        FirebaseCrashlytics.getInstance().setUserId(_loginResponse.getUser().getId());
        Shared shared = Shared.getInstance();
        analyticsUtils.sendEvent(this, "LOGIN_SUCCEEDED");
        LoginResponseModel.UserInfo userInfo = _loginResponse.getUser();
        loginResponse = _loginResponse;
        // Only a user not already in the database is inserted here. For a stored user whose phone
        // is the literal "NULL", only the phone column is updated, with a leading "0", so
        // "501234567" is stored as "0501234567".
        if (user == null) {
            user = new User();
            user.setId(userInfo.getId());
            user.setFirstName(userInfo.getFirstName());
            user.setLastName(userInfo.getLastName());
            user.setContactId(userInfo.getContactId());
            user.setEmail(email);
            user.setPhoneNumber(userInfo.getPhoneNumber());
            databaseManager.addUser(user, true);
        } else {
            if ("NULL".equals(user.getPhoneNumber()) && _loginResponse.getUser().getPhoneNumber() != null) {
                databaseManager.updateUserNumber("0" + _loginResponse.getUser().getPhoneNumber());
            }
        }
        // These setters refresh the in-memory user from the response whether it was just created
        // or loaded from the database.
        user.setEmail(email);
        user.setPhoneNumber(userInfo.getPhoneNumber() != null ? userInfo.getPhoneNumber() : "");
        user.setKycStatus(userInfo.getKycStatus());
        user.setContactId(_loginResponse.getUser().getContactId());
        user.setReferralBonus(userInfo.getReferralBonus());
        user.setFriendsDownloaded(userInfo.getFriendsDownloaded());
        user.setFriendsSent(userInfo.getFriendsSent());
        user.setFirstName(userInfo.getFirstName());
        user.setId(userInfo.getId());
        AppsFlyerLib.getInstance().setCustomerUserId(_loginResponse.getUser().getId());
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preference.edit();
        // The gender is stored under a key that includes the user id, so each account on the
        // device has its own entry.
        editor.putString("UserGender-" + _loginResponse.getUser().getId(), _loginResponse.getUserInfoModel().getGender());
        editor.apply();
        DeviceInfoUtils.setPhoneNumber(this, _loginResponse.getUserInfoModel().getFullPhoneNumber());

        // The Shared singleton becomes the source of session data for the rest of the app, so it
        // must be filled before startApplication opens MainActivity.
        shared.setActiveUser(user);
        shared.setRemittance(_loginResponse.getRemittance());
        shared.setAvailableCountries(_loginResponse.getServicePointsModelWrapper());
        shared.setUserReferralBonuses(_loginResponse.getUserReferralBonuses());
        shared.setLoginResponse(_loginResponse);
        shared.setBalance(_loginResponse.getAccount().getBalance());
        shared.setBalances(_loginResponse.getAccount().getBalances());
        shared.setReferralCode(_loginResponse.getUser().getReferralCode());
        shared.setMasavRequestModel(loginResponse.getMasavRequestModel());
        // The contact check is started here and not awaited, so a contact restore can still be
        // running when the app starts.
        checkIfDBIsOk();
        int remittanceCountry = _loginResponse.getUserInfoModel().getPreferredRemittanceCountry();
        managePreferredRemittanceCountry(remittanceCountry);
        // The error argument is not checked. A null response is stored as an empty MaxCardModel,
        // so later readers of the shared value get an object instead of null.
        connectionManager.getCardMaxDetails(new HttpListener<MaxCardModel>() {
            @Override
            public void onResponse(MaxCardModel response, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                Shared shared = Shared.getInstance();
                if (response == null) shared.setMaxCardModel(new MaxCardModel());
                else shared.setMaxCardModel(response);
                int regStep = _loginResponse.getRegistrationStep();
                // A step past TermsApproval means registration is complete and the app can start.
                // Steps up to TermsApproval open the matching sign-up fragment. A step of -1, or a
                // step with no case below, leaves the screen unchanged.
                if (regStep > RegistrationStepEnum.TermsApproval.ordinal()) {
                    getReadyToStartApp(sameUser, _loginRequestModel);
                } else if (regStep != -1)
                    switch (RegistrationStepEnum.getById(regStep)) {
                        case TermsApproval:
                            replaceFragment(TermsAndConditionsSignUpFragment.newInstance());
                            break;
                        case IdImageUpload:
                            replaceFragment(UploadPassportSignUpFragment.newInstance());
                            break;
                        case AddressUpdate:
                            replaceFragment(InsertAddressAndEmailSignUpFragment.newInstance());
                            break;
                    }
            }
        });
    }

    /**
     * sameUser is true when a user was already stored locally before this login; only a different
     * user needs the server contact list.
     */
    private void getReadyToStartApp(boolean sameUser, LoginRequestModel _loginRequestModel) {
        if (!sameUser)
            connectionManager.restoreContactList(new HttpListener<ListWrapper>() {
                @Override
                public void onResponse(ListWrapper response, ErrorModel error) {
                    if (error == null) {
                        fetchAndSaveContactImages(response);
                    }
                    // The app starts once the restore call answers, whether it succeeded or
                    // failed; on failure no contacts are saved.
                    startApplication();
                }
            });
        else startApplication();
    }

    /**
     * Turning off window animations before the custom fade below keeps the transitions from
     * stacking.
     */
    private void startApplication() {
        getWindow().setWindowAnimations(0);
        dismissProgressDialog();
        // When there is no package info, 0 and nulls are sent in its place.
        analyticsUtils.setIdentity(this,
                loginResponse.getUserInfoModel().getEmail(),
                loginResponse.getUserInfoModel().getId(),
                loginResponse.getUserInfoModel().getFirstName(),
                loginResponse.getUserInfoModel().getLastName(),
                loginResponse.getPackageInfo() != null ? loginResponse.getPackageInfo().getPackageType() : 0,
                loginResponse.getPackageInfo() != null ? loginResponse.getPackageInfo().getDescription() : null,
                loginResponse.getPackageInfo() != null ? loginResponse.getPackageInfo().getPaidUntilDate() : null,
                loginResponse.getUserInfoModel().getCountryId(),
                loginResponse.getUserInfoModel() != null ?
                        Shared.getInstance().getUserInfoModel().getCountryName() : null,
                loginResponse.getUserInfoModel().getFullPhoneNumber(),
                loginResponse.getUserInfoModel().getStatus()
        );
        // A non-null "SKIP_PRINT_1" value, written by onAuthenticationCancel, means the user
        // already declined biometric enrolment.
        SharedPreferences sharedPreferences = getSharedPreferences("FINGER_PRINT_HELPER_1", Context.MODE_PRIVATE);
        boolean isFingerPrintSkipped = sharedPreferences.getString("SKIP_PRINT_1", null) != null;
        BiometricManager biometricManager = BiometricManager.from(this);
        boolean isPassportPassword = getCurrentFragment().getClass() == VerificationCodeLoginPassportPasswordFragment.class;
        // The enrolment prompt is offered only when all of these hold: API 23 or later, usable
        // enrolled biometrics, no saved encrypted password, no earlier skip, and a login that did
        // not come through passport-password verification. Because nothing is saved yet,
        // doBiometricAuth opens the prompt in encrypt mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
                && getSavedEncryptedPassword() == null && !isFingerPrintSkipped && !isPassportPassword) {
            justSignedUp = true;
            doBiometricAuth();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TASK together with NEW_TASK removes this activity's task, so Back from
            // MainActivity does not return to the login screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent, ActivityOptions.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
            finish();
        }
    }

    /**
     * If the contacts store fails its check, it is rebuilt empty and refilled from the server in
     * the background, with no callback to the caller.
     */
    private void checkIfDBIsOk() {
        if (!databaseManager.checkIfContactsOk()) {
            databaseManager.recreateContactsDb();
            connectionManager.restoreContactList(new HttpListener<ListWrapper>() {
                @Override
                public void onResponse(ListWrapper response, ErrorModel error) {
                    if (error == null) {
                        fetchAndSaveContactImages(response);
                    }
                }
            });
        }
    }

    /**
     * Each valid contact is written to the database right away, while its profile image downloads
     * asynchronously. A failed download is ignored and leaves no cached image for that contact.
     */
    private void fetchAndSaveContactImages(ListWrapper response) {
        for (ContactModel contact : response.getList()) {
            if (!contact.isValid()) continue;
            String imgUrl = connectionManager.getProfileImgUrl(contact.getId());
            // The image is stored in the cached personal image file under the contact id.
            connectionManager.downloadImage(imgUrl, bitmap -> {
                ImageUtils.storeImageTo(bitmap, FileManager.getCachedPersonalImageFile(NewLoginActivity.this), contact.getId());
            }, error -> {
            });
            databaseManager.addOrUpdateContact(contact);
        }
    }

    /**
     * A missing preference reads as 0. The value is written only when it changes: stored 3 with a
     * new value of 5 writes 5, while stored 5 with a new value of 5 writes nothing.
     */
    private void managePreferredRemittanceCountry(int newCurrencyCountry) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(NewLoginActivity.this);
        int oldCurrencyCountry = preference.getInt("preferredRemittanceCountry", 0);
        if (oldCurrencyCountry != newCurrencyCountry)
            preference.edit().putInt("preferredRemittanceCountry", newCurrencyCountry).apply();
    }


    /**
     * Receives the SmsRetriever broadcast. Only a SUCCESS status launches the consent activity;
     * any other status is ignored. The user's answer and the SMS text come back through
     * onActivityResult with SMS_CONSENT_REQUEST.
     */
    private final BroadcastReceiver smsVerificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                if (smsRetrieverStatus.getStatusCode() == CommonStatusCodes.SUCCESS) {
                    // Get consent intent
                    Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                    // If no activity can show the consent dialog, the exception is ignored and the
                    // code must be typed by hand.
                    try {
                        // Start activity to show consent dialog to user
                        startActivityForResult(consentIntent, SMS_CONSENT_REQUEST);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            }
        }
    };

    /**
     * SharedPreferences treats putString with null as a removal, so afterwards
     * getSavedEncryptedPassword returns null and the next biometric flow enrols again. The IV in
     * the separate KEY_NAME preferences file is left in place.
     */
    public void resetEncryptedPassword() {
        SharedPreferences sharedPreferences = getSharedPreferences("FINGER_PRINT_HELPER_1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_NAME, null);
        editor.commit();
    }


    /**
     * Handles only the two PermissionManager request codes; results for other codes are ignored
     * here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case PermissionManager.REQUEST_ID_MULTIPLE_PERMISSIONS:
            case PermissionManager.REQUEST_WRITE_EXTERNAL_AND_CAMERA_PERMISSION:
                // The first denied permission makes it request write and camera access again and
                // stop. An empty grantResults array, as with a cancelled request, falls through
                // without asking again.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        PermissionManager.requestWriteExternaAndCameraPermission(this);
                        return;
                    }
                }
                break;
        }
    }

    /**
     * Does nothing unless biometrics are usable. Otherwise it builds and stores the login request
     * that onAuthenticationSucceeded later uses, and prompts only if a password is already
     * enrolled.
     */
    public void initFingerprint(String countryId, String email, String password) {
        BiometricManager biometricManager = BiometricManager.from(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
            // The second password is a hash of the email and the plain password.
            String hashed = HashUtils.createHash(email, password);
            LoginRequestModel _loginRequestModel = new LoginRequestModel(this);
            _loginRequestModel.setPushToken(Shared.getInstance().getToken());
            _loginRequestModel.setPassword(password);
            _loginRequestModel.setEmail(email);
            _loginRequestModel.setSecondPassword(hashed);
            // countryId is stored in the phone-number field; onAuthenticationSucceeded later sends
            // it as the phone number.
            _loginRequestModel.setPhoneNumber(countryId);
            loginRequestModel = _loginRequestModel;
            if (getSavedEncryptedPassword() != null)
                doBiometricAuth();
        }
    }

    /**
     * Defines an AES key for encryption and decryption with CBC and PKCS7. getCipher must request
     * the same mode and padding, or cipher.init fails for this key.
     */
    public void initBiometric() {
        BiometricManager biometricManager = BiometricManager.from(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
            try {
                KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(
                        KEY_NAME,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build();
                // Runs on every onCreate but creates the key only if the alias is missing, so data
                // encrypted earlier stays decryptable.
                generateSecretKey(keyGenParameterSpec);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prepares the cipher and shows the biometric prompt. With a saved password the cipher
     * decrypts using the stored IV; without one it encrypts, and the new IV is read back in
     * onAuthenticationSucceeded. The cipher is wrapped in a CryptoObject so the authenticated
     * instance is returned in the result.
     */
    public void doBiometricAuth() {
        Cipher cipher = getCipher();
        SecretKey secretKey = getSecretKey();
        try {
            if (getSavedEncryptedPassword() != null) {
                SharedPreferences sharedPreferences = getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
                // The IV is read from the preferences file named KEY_NAME, which is separate from
                // the file that holds the ciphertext.
                final byte[] iv = Base64.decode(sharedPreferences.getString("KEY_IV_1", ""), Base64.NO_WRAP);
                cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            } else {
                // Without an IV argument the cipher creates a random IV, which must be saved so
                // the same ciphertext can be decrypted later.
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            }
            executor = ContextCompat.getMainExecutor(this);
            // Errors, including the user pressing the negative button, go to
            // onAuthenticationCancel. Success goes to the activity's own
            // onAuthenticationSucceeded.
            biometricPrompt = new BiometricPrompt(this,
                    executor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode,
                                                  @NonNull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    onAuthenticationCancel();
                }

                @Override
                public void onAuthenticationSucceeded(
                        @NonNull BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    NewLoginActivity.this.onAuthenticationSucceeded(result);
                }

                // A biometric that does not match leaves the prompt open so the user can try
                // again; nothing else happens.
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
            // The prompt is shown 250 ms after this call returns, through a Handler, and is not
            // shown immediately.
            new Handler().postDelayed(
                    () -> {
                        biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
                    },
                    250);
        } catch (Exception e) {
            // Any setup failure, such as a null key or cipher or a bad IV, is handled like a
            // cancel.
            e.printStackTrace();
            onAuthenticationCancel();
        }
    }

    /**
     * Handles two cases. In enrolment (no saved password but a completed login), it encrypts a
     * hash of the phone number and password, saves it with its IV and opens MainActivity.
     * Otherwise it decrypts the saved value and sends a biometric login whose result goes to
     * settleLogin.
     */
    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        // True when a user was stored locally; in that case the stored email is used instead of
        // the one in the request.
        boolean sameUser = user != null;
        String email = sameUser ? user.getEmail() : loginRequestModel.getEmail().toLowerCase();
        if (getSavedEncryptedPassword() == null && loginResponse != null) {
            //  first time biometric sign in after signing up
            String password = loginRequestModel.getPassword();
            // The stored secret is a hash of the request's phone number and password, not the
            // plain password.
            String hashed = HashUtils.createHash(loginRequestModel.getPhoneNumber(), password);
            try {
                // This cipher was set to encrypt by doBiometricAuth and unlocked by the prompt. If
                // doFinal throws, nothing is saved, but the code still moves on to MainActivity
                // below.
                String encryptedString = Base64.encodeToString(
                        result.getCryptoObject().getCipher().doFinal(
                                hashed.getBytes(Charset.defaultCharset())
                        ), Base64.NO_WRAP
                );
                // The ciphertext and its IV go to two different preference files; decryption needs
                // both.
                saveEncryptedPassword(encryptedString);
                SharedPreferences sharedPreferences = getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                //  iv = initialisation vector
                String ivKey = Base64.encodeToString(result.getCryptoObject().getCipher().getIV(), Base64.NO_WRAP);
                editor.putString("KEY_IV_1", ivKey);
                editor.commit();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            }
            //  the user will be prompted with biometric next time to login with current user
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent, ActivityOptions.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
            finish();
        } else {
            //  normal sign in
            String decipheredPass = null;
            // On API levels below 23 the value stays null, so no login request is sent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decipheredPass = decipher(result.getCryptoObject().getCipher());
            }
            // An empty or failed decryption does nothing: no progress dialog is shown and the user
            // stays on the current screen.
            if (decipheredPass != null && !decipheredPass.isEmpty()) {
                LoginRequestModel _loginRequestModel = new LoginRequestModel(this);
                _loginRequestModel.setEmail(email);
                _loginRequestModel.setPushToken(Shared.getInstance().getToken());
                // When the stored user's phone is the literal "NULL", the decrypted value is
                // hashed again with the email. The result is saved as the new encrypted secret and
                // sent as the password.
                if ("NULL".equals(databaseManager.getActiveUser().getPhoneNumber())) {
                    String hashedPass = HashUtils.createHash(email, decipheredPass);
                    saveHashedNumber(hashedPass);
                    _loginRequestModel.setPassword(hashedPass);
                } else _loginRequestModel.setPassword(decipheredPass);
                // The phone number comes from the field loginRequestModel, so that field must
                // already be set, for example by initFingerprint.
                _loginRequestModel.setPhoneNumber(loginRequestModel.getPhoneNumber());
                showProgressDialog();
                // The login type is sent as the ordinal of BIOMETRIC.
                _loginRequestModel.setLoginType(LoginTypeEnum.BIOMETRIC.ordinal());
                boolean finalSameUser = sameUser;
                // sameUser is passed to settleLogin and later decides in getReadyToStartApp
                // whether contacts are restored.
                connectionManager.loginPhoneAndPassword(_loginRequestModel, new HttpListener<LoginResponseModel>() {
                    @Override
                    public void onResponse(LoginResponseModel response, ErrorModel error) {
                        settleLogin(_loginRequestModel, response, error, finalSameUser);
                    }
                });
            }
        }
    }

    /**
     * Encrypts with a fresh random IV and no biometric prompt. It overwrites both the saved
     * ciphertext and the IV so they stay a matching pair. Any exception is printed and the old
     * values are kept.
     */
    private void saveHashedNumber(String hashedPass) {
        Cipher cipher = getCipher();
        SecretKey secretKey = getSecretKey();
        try {
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            BiometricPrompt.CryptoObject cryptoObject = new BiometricPrompt.CryptoObject(cipher);
            String encryptedString = Base64.encodeToString(
                    cryptoObject.getCipher().doFinal(
                            hashedPass.getBytes(Charset.defaultCharset())
                    ), Base64.NO_WRAP
            );
            saveEncryptedPassword(encryptedString);
            SharedPreferences sharedPreferences = getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            //  iv = initialisation vector
            String ivKey = Base64.encodeToString(cryptoObject.getCipher().getIV(), Base64.NO_WRAP);
            // The IV is saved under the same key doBiometricAuth reads when it decrypts.
            editor.putString("KEY_IV_1", ivKey);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This acts only during enrolment. A cancel or failure of the login-time prompt leaves the
     * user on the current screen.
     */
    public void onAuthenticationCancel() {
        // Writing "SKIP_PRINT_1" stops startApplication from offering enrolment again, and the
        // user then goes straight on to MainActivity.
        if (justSignedUp) {
            SharedPreferences sharedPreferences = getSharedPreferences("FINGER_PRINT_HELPER_1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("SKIP_PRINT_1", "TRUE");
            editor.commit();
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent, ActivityOptions.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
            finish();
        }
    }

    /**
     * Decodes the saved Base64 value and decrypts it with the prompt-unlocked cipher, reading the
     * bytes in the default charset as enrolment wrote them. Any exception gives null, which the
     * caller treats as no password.
     */
    private String decipher(Cipher cipher) {
        final String value = getSavedEncryptedPassword();
        try {
            final byte[] decryptedKeyAsBytes = cipher.doFinal(Base64.decode(value, Base64.NO_WRAP));
            return new String(decryptedKeyAsBytes, Charset.defaultCharset());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null result means no biometric password is enrolled; callers use this to choose between
     * enrolment and login.
     */
    public String getSavedEncryptedPassword() {
        SharedPreferences sharedPreferences = getSharedPreferences("FINGER_PRINT_HELPER_1", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getString(KEY_NAME, null);
        }
        return null;
    }

    /**
     * Uses commit so the value is written to storage before the method returns.
     */
    private void saveEncryptedPassword(String encryptedPassword) {
        SharedPreferences sharedPreferences = getSharedPreferences("FINGER_PRINT_HELPER_1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_NAME, encryptedPassword);
        editor.commit();
    }

    /**
     * Removes the same entry as resetEncryptedPassword; the IV file is left unchanged.
     */
    public void resetSaveEncryptedPassword() {
        SharedPreferences sharedPreferences = getSharedPreferences("FINGER_PRINT_HELPER_1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(KEY_NAME);
        editor.commit();
    }

    @SuppressLint("NewApi")
    private void generateSecretKey(KeyGenParameterSpec keyGenParameterSpec) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                // Generates the key only when the alias is absent, because a new key would make
                // the saved ciphertext impossible to decrypt.
                if (!keyStore.containsAlias(KEY_NAME)) {
                    KeyGenerator keyGenerator = KeyGenerator.getInstance(
                            KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                    keyGenerator.init(keyGenParameterSpec);
                    keyGenerator.generateKey();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null on any failure, or if the key is missing; cipher.init in the callers then
     * throws and is handled there.
     */
    private SecretKey getSecretKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return (SecretKey) keyStore.getKey(KEY_NAME, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null if the transformation is not available; callers catch the exception this causes
     * in their try blocks.
     */
    private Cipher getCipher() {
        try {
            // Builds "AES/CBC/PKCS7Padding", which must match the block mode and padding set in
            // initBiometric.
            return Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void openChat() {
        analyticsUtils.sendEvent(this, "MENU_HELP_INTERCOM_PRESSED");
        // Outside production builds this only sends the analytics event.
        if (appConfig.isProduction()) {
            // A known user, from Shared or the database, opens the messenger directly; otherwise
            // an unidentified user is registered with Intercom first.
            if (Shared.getInstance().getActiveUser() != null || (databaseManager.getActiveUser() != null))
                Intercom.client().displayMessenger();
            else {
                Intercom.client().registerUnidentifiedUser();
                Intercom.client().displayMessenger();
            }
        }
    }

    private void setError(String errorString) {
    }
}

/*
 * Sends the signed-in user's identity and app events to several analytics SDKs. One instance holds
 * a Mixpanel client, chosen by AppConfig's environment flag, and a Facebook event logger.
 * setIdentity fans user data out to Segment, Intercom, AppsFlyer, Mixpanel and UXCam, and
 * sendEvent adds shared properties before fanning each event out the same way. Segment, Intercom,
 * AppsFlyer, Facebook and event tracking in Mixpanel run only when AppConfig reports production,
 * while Mixpanel profiles and UXCam are updated in any environment. Login data, version code and
 * campaign come from the Shared singleton.
 */
package com.velberel.baseandroid.utils;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.facebook.appevents.AppEventsLogger;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.velberel.baseandroid.models.ConfigurationChecker;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;
import com.uxcam.UXCam;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsUtils {
    private static final String USER_NAME = "name";
    private static final String FIRST_NAME = "First_Name";
    private static final String LAST_NAME = "Last_Name";
    private static final String EMAIL = "Email";
    private static final String PACKAGE_TYPE = "Package_Type";
    private static final String PACKAGE_DESCRIPTION = "Package_Descritpion";
    private static final String PACKAGE_EXPIRATION = "Package_Expiration";
    private static final String COUNTRY = "Country";
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Set once in the constructor from the production or test token. setIdentity, setPhone, reset
     * and destroy all use this client, but sendEvent fetches its own instance by token instead.
     */
    private final MixpanelAPI mixpanel;
    private static final String PHONE = "phone";
    public static final String PHONE_PROP = "phone";
    private static final String PHONE_NUMBER = "Phone_Number";
    private static final String KYC_STATUS = "User_Status";
    private static final String ID = "id";
    /**
     * Created once in the constructor and used only by sendEvent in production, where it logs the
     * event name without any properties.
     */
    private AppEventsLogger facebooLogger;
    private AppConfig appConfig;

    public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
    public static final String TEST_MIXPANEL_TOKEN = "YOUR_TEST_MIXPANEL_TOKEN";

    public static final String LOGIN_SCREEN_SHOW = "LOGIN_SCREEN_SHOW";
    public static final String LOGIN_ENTER_PRESSED = "LOGIN_ENTER_PRESSED";
    public static final String LOGIN_SUCCEEDED = "LOGIN_SUCCEEDED";
    public static final String LOGIN_ERROR = "LOGIN_ERROR";
    public static final String LOGIN_ENTER_WITH_NUMBER = "LOGIN_WITH_NUMBER";

    public static final String REGISTER_CHOOSER_WINDOW_OPENED = "REGISTER_CHOOSER_WINDOW_OPENED";
    public static final String REGISTER_WITH_EMAIL_PRESSED = "REGISTER_WITH_EMAIL_PRESSED";
    public static final String REGISTER_WITH_FACEBOOK_PRESSED = "REGISTER_WITH_FACEBOOK_PRESSED";
    public static final String REGISTER_WITH_FACEBOOK_FINISHED = "REGISTER_WITH_FACEBOOK_FINISHED";
    public static final String REGISTER_WITH_FACEBOOK_CANCELLED = "REGISTER_WITH_FACEBOOK_CANCELLED";
    public static final String REGISTER_WITH_FACEBOOK_FAILED = "REGISTER_WITH_FACEBOOK_FAILED";
    public static final String REGISTER_SUCCESSFUL = "REGISTER_SUCCESSFUL";
    public static final String SIGN_IN_PRESSED_REGISTER = "SIGN_IN_PRESSED_REGISTER";

    public static final String FORGOT_PASSWORD_SCREEN_OPENED = "FORGOT_PASSWORD_SCREEN_OPENED";
    public static final String FORGOT_PASSWORD_EMAIL_ERROR = "FORGOT_PASSWORD_EMAIL_ERROR";
    public static final String FORGOT_PASSWORD_EMAIL_CONFIRMED = "FORGOT_PASSWORD_EMAIL_CONFIRMED";
    public static final String FORGOT_PASSWORD_LAST_4_DIGITS_OF_ID_ERROR = "FORGOT_PASSWORD_LAST_4_DIGITS_OF_ID_ERROR";
    public static final String FORGOT_PASSWORD_LAST_4_DIGITS_OF_ID_CONFIRMED = "FORGOT_PASSWORD_LAST_4_DIGITS_OF_ID_CONFIRMED";
    public static final String FORGOT_PASSWORD_RESET_PASSWORD_PRESSED = "FORGOT_PASSWORD_RESET_PASSWORD_PRESSED";
    public static final String FORGOT_PASSWORD_RESET_PASSWORD_SUCCEEDED = "FORGOT_PASSWORD_RESET_PASSWORD_SUCCEEDED";
    public static final String FORGOT_PASSWORD_RESET_PASSWORD_FAILED = "FORGOT_PASSWORD_RESET_PASSWORD_FAILED";

    public static final String ON_ERROR_REGISTER = "ON_ERROR_REGISTER";
    public static final String ON_SUCCESS_REGISTER = "ON_SUCCESS_REGISTER";
    public static final String SET_PASSWORD_SCREEN_SHOW = "SET_PASSWORD_SCREEN_SHOW";

    public static final String RECEIVE_SMS_PRESSED = "RECEIVE_SMS_PRESSED";
    public static final String RECEIVE_SMS_ERROR = "RECEIVE_SMS_ERROR";
    public static final String RECEIVE_SMS_CONFIRMED = "RECEIVE_SMS_CONFIRMED";

    public static final String RESET_PASSWORD = "RESET_PASSWORD";
    public static final String SET_REFERRAL_PASSWORD = "SET_REFERRAL_PASSWORD";

    public static final String EXIT_SMS_CONFIRMATION = "EXIT_SMS_CONFIRMATION";
    public static final String RESEND_SMS_PRESSED = "RESEND_SMS_PRESSED";
    //InApps
    public static final String DASHBOARD_SCREEN_OPENED = "DASHBOARD_SCREEN_OPENED";
    public static final String ONBOARDING_SCREEN_OPENED = "ONBOARDING_SCREEN_OPENED";
    public static final String LOGIN_PRESSED_ONBOARDING = "LOGIN_PRESSED_ONBOARDING";
    public static final String SIGN_UP_PRESSED_ONBOARDING = "SIGN_UP_PRESSED_ONBOARDING";
    public static final String DEPOSIT_CLICKED = "DEPOSIT_CLICKED";
    //EVENTS
    public static final String REMITTANCE_SUCCESSFUL = "REMITTANCE_SUCCESSFUL";
    public static final String REMITTANCE_FAILURE = "REMITTANCE_FAILURE";
    public static final String FTD = "FTD";
    public static final String DEPOSIT_TAB_OPENED = "DEPOSIT_TAB_OPENED";
    public static final String CREDIT_TAB_OPENED = "CREDIT_TAB_OPENED";
    public static final String PACKAGES_TAB_OPENED = "PACKAGES_TAB_OPENED";
    public static final String WITHDRAW_TAB_OPENED = "WITHDRAW_TAB_OPENED";
    public static final String REMITTANCE_TAB_OPENED = "REMITTANCE_TAB_OPENED";
    public static final String N2N_TAB_OPENED = "N2N_TAB_OPENED";
    public static final String BRANCH_IO_DATA = "BRANCH_IO_DATA";
    //CARD ORDERING
    public static final String CARD_ORDERED = "CARD_ORDERED";
    public static final String CARD_ACTIVATED = "CARD_ACTIVATED";

    public static final String CARD_LOAD_WITH_AMOUNT = "CARD_LOAD_WITH_AMOUNT_";
    public static final String CARD_UNLOAD_WITH_AMOUNT = "CARD_UNLOAD_WITH_AMOUNT_";
    public static final String CARD_DEPOSIT_WITH_AMOUNT = "CARD_DEPOSIT_WITH_AMOUNT_";
    public static final String MASAV_CHARGE_WITH_AMOUNT = "MASAV_CHARGE_WITH_AMOUNT_";
    public static final String APP_FOREGROUND = "APP_FOREGROUND";
    public static final String APP_BACKGROUND = "APP_BACKGROUND";
    public static final String APP_CLOSE = "APP_CLOSE";
    public static final String APP_OPEN = "APP_OPEN";

    //MENU
    public static final String MENU_SCREEN_OPENED = "MENU_SCREEN_OPENED";
    public static final String MENU_SCREEN_CLOSED = "MENU_SCREEN_CLOSED";
    public static final String MENU_MY_ACCOUNT_OPENED = "MENU_MY_ACCOUNT_OPENED";
    public static final String MENU_RECENT_ACTIVITY_OPENED = "MENU_RECENT_ACTIVITY_OPENED";
    public static final String MENU_ACCOUNT_SETTINGS_OPENED = "MENU_ACCOUNT_SETTINGS_OPENED";
    public static final String MENU_ACCOUNT_SETTINGS_SETTING_PRESSED = "MENU_ACCOUNT_SETTINGS_SETTING_PRESSED";
    public static final String MENU_MY_ACCOUNT_CHANGE_PAYMENT_OPENED = "MENU_MY_ACCOUNT_CHANGE_PAYMENT_OPENED";
    public static final String MENU_MY_ACCOUNT_CHANGE_PAYMENT_SUCCESS = "MENU_MY_ACCOUNT_CHANGE_PAYMENT_SUCCESS";
    public static final String MENU_MY_ACCOUNT_CHANGE_PAYMENT_FAIL = "MENU_MY_ACCOUNT_CHANGE_PAYMENT_FAIL";
    public static final String MENU_HELP_OPENED = "MENU_HELP_OPENED";
    public static final String MENU_HELP_FAQ_PRESSED = "MENU_HELP_FAQ_PRESSED";
    public static final String MENU_HELP_INTERCOM_PRESSED = "MENU_HELP_INTERCOM_PRESSED";
    public static final String MENU_HELP_PHONE_PRESSED = "MENU_HELP_PHONE_PRESSED";
    public static final String MENU_SHARE_THE_LOVE_OPENED = "MENU_SHARE_THE_LOVE_OPENED";
    public static final String MENU_SHARE_THE_LOVE_REFCODE_PRESSED = "MENU_SHARE_THE_LOVE_REFCODE_PRESSED";
    public static final String MENU_SHARE_THE_LOVE_REFCODE_INVITE_PRESSED = "MENU_SHARE_THE_LOVE_REFCODE_INVITE_PRESSED";
    public static final String MENU_SHARE_THE_LOVE_REFCODE_INVITE_SUCCEEDED = "MENU_SHARE_THE_LOVE_REFCODE_INVITE_SUCCEEDED";
    public static final String MENU_SHARE_THE_LOVE_REFCODE_INVITE_ERROR = "MENU_SHARE_THE_LOVE_REFCODE_INVITE_ERROR";
    public static final String MENU_LOGOUT_PRESSED = "MENU_LOGOUT_PRESSED";
    public static final String MENU_LOGOUT_LOGGED_CANCEL = "MENU_LOGOUT_LOGGED_CANCEL";
    public static final String MENU_LOGOUT_LOGGED_OUT = "MENU_LOGOUT_LOGGED_OUT";
    public static final String MENU_ORDER_PACKAGE_SCREEN = "MENU_ORDER_PACKAGE_SCREEN";
    public static final String MENU_ORDER_PACKAGE_SUBMIT = "MENU_ORDER_PACKAGE_SUBMIT";
    public static final String MENU_ORDER_PACKAGE_FAILED = "MENU_ORDER_PACKAGE_FAILED";
    public static final String MENU_ORDER_PACKAGE_SUCCESS = "MENU_ORDER_PACKAGE_SUCCESS";

    public static final String CALCULATOR_SHOWN = "CALCULATOR_SHOWN";
    public static final String TERMS_AND_CONDITIONS_CLICKED = "TERMS_AND_CONDITIONS_CLICKED";
    private static final String CAMPAIGN = "campaign";

    public static final String PROP_AMOUNT = "PROP_AMOUNT";

    //PROPERTIES
    public static final String ADDRESS_1_PROP = "ADDRESS_1_PROP";
    public static final String ADDRESS_2_PROP = "ADDRESS_2_PROP";
    public static final String CITY_PROP = "CITY_PROP";
    public static final String COUNTRY_PROP = "COUNTRY_PROP";
    public static final String STATE_PROP = "STATE_PROP";
    public static final String ZIP_CODE_PROP = "ZIP_CODE_PROP";
    /**
     * This value and HAS_PACKAGE_PROP match the literal keys that sendEvent writes into every
     * event.
     */
    public static final String APP_VERSION_PROP = "app_version";
    public static final String BRANCH_IO_DATA_PROP = "branch_io_data";
    public static final String CODE_PROP = "code";
    public static final String CURRENT_PACKAGE_PROP = "current_package_type";
    public static final String EMAIL_PROP = "email";
    public static final String ERROR_PROP = "error";
    public static final String HAS_PACKAGE_PROP = "has_package";
    public static final String NEW_PACKAGE_PROP = "new_package";
    public static final String PACKAGE_TYPE_PROP = "package_type";
    public static final String PLAN_TYPE_PROP = "plan_type";
    public static final String REFERRAL_CODE_PROP = "referral_code";
    public static final String SETTING_PROP = "setting";
    public static final String TIME_ALIVE_PROP = "time_alive";
    public static final String VALUE_PROP = "value";

    private static AnalyticsUtils instance;

    public static final String TAKE_IMAGE_BACK_PRESSED = "TAKE_IMAGE_BACK_PRESSED";
    public static final String TAKE_IMAGE_UPLOADED_SUCCEEDED = "TAKE_IMAGE_UPLOADED_SUCCEEDED";
    public static final String TAKE_IMAGE_UPLOADED_FAILED = "TAKE_IMAGE_UPLOADED_FAILED";
    public static final String TAKE_IMAGE_SCREEN = "TAKE_IMAGE_SCREEN";

    public static final String REGISTER_ADDRESS_BACK_PRESSED = "REGISTER_ADDRESS_BACK_PRESSED";
    public static final String REGISTER_ADDRESS_SCREEN_OPENED = "REGISTER_ADDRESS_SCREEN_OPENED";
    public static final String REGISTER_ADDRESS_SUBMITED = "REGISTER_ADDRESS_SUBMITED";
    public static final String REGISTER_ADDRESS_FAILED = "REGISTER_ADDRESS_FAILED";

    public static final String OPEN_ACCOUNT_ON_BACK_PRESSED = "OPEN_ACCOUNT_ON_BACK_PRESSED";
    public static final String OPEN_ACCOUNT_FAILED = "OPEN_ACCOUNT_FAILED";
    public static final String OPEN_ACCOUNT_SCREEN_OPENED = "OPEN_ACCOUNT_SCREEN_OPENED";
    public static final String OPEN_ACCOUNT_SUCCESS = "OPEN_ACCOUNT_SUCCESS";
    public static final String SMS_CONFIRMATION_POPUP_CANCEL_CLICKED = "SMS_CONFIRMATION_POPUP_CANCEL_CLICKED";
    public static final String SMS_CONFIRMATION_POPUP_DONE_CLICKED = "SMS_CONFIRMATION_POPUP_DONE_CLICKED";
    public static final String SMS_RESEND_POPUP_CLICKED = "SMS_RESEND_POPUP_CLICKED";
    public static final String SMS_CONFIRMATION_POPUP_SHOWN = "SMS_CONFIRMATION_POPUP_SHOWN";


    /**
     * appConfig must be non-null. isProduction compares its "environment" property with
     * "production", so the Mixpanel token is fixed here for the object's lifetime. The application
     * context is passed to Mixpanel so the client is not bound to the caller's activity.
     */
    public AnalyticsUtils(Context context, AppConfig appConfig) {
        this.appConfig = appConfig;
        facebooLogger = AppEventsLogger.newLogger(context, "YOUR_FACEBOOK_APP_ID");
        if (appConfig.isProduction()) {
            this.mixpanel = MixpanelAPI.getInstance(context.getApplicationContext(), MIXPANEL_TOKEN);
        } else {
            mixpanel = MixpanelAPI.getInstance(context.getApplicationContext(), TEST_MIXPANEL_TOKEN);
        }
    }

    public MixpanelAPI getMixpanel() {
        return mixpanel;
    }

    /**
     * Forwards phone and email to Mixpanel's alias call in that order, using the client picked by
     * the constructor.
     */
    public void alias(String phone, String email) {
        mixpanel.alias(phone, email);
    }

    public void trackEvent(String eventName, Properties props) {
        appConfig.isProduction();
    }

    /***
     * call this only when user is logged in to Velberel
     * this method connects all analytics tools to the current user and sets all the user related information
     */
    public void setIdentity(Context context, String email, String userId, String firstName,
                            String lastName, int packageType, String packageDescription,
                            String expirationDate, int countryId, String country, String phone, int kycStatus) {

        // This raw map is filled before the null defaults below, so its values can be null. It is
        // only sent through Intercom's updateUser call in production.
        Map attributes = new HashMap();
        attributes.put(USER_NAME, firstName);
        attributes.put("lastName", lastName);


        // Only the work inside this block depends on the environment. The Mixpanel and UXCam steps
        // after it run either way.
        if (appConfig.isProduction()) {

            // These early returns exit the whole method, so a null context in production also
            // skips Mixpanel and UXCam. Outside production, context is never checked.
            if (context == null) return;
            if (Analytics.with(context) == null) return;

            // Nulls become empty strings so Segment traits and Intercom attributes get strings.
            // Because the parameters themselves are reassigned, Mixpanel and UXCam also see the
            // empty strings, but only in production; elsewhere the nulls pass through.
            if (firstName == null) firstName = "";
            if (lastName == null) lastName = "";
            if (email == null) email = "";
            if (phone == null) phone = "";
            if (country == null) country = "";
            if (userId == null) userId = "";

            Traits traits = new Traits()
                    .putFirstName(firstName)
                    .putLastName(lastName)
                    .putEmail(email);

            // Segment identify with the user id, the name and email traits, and no extra options.
            Analytics.with(context).identify(userId, traits, null);


            // This update with the name-only map runs before setIntercomUserProps registers the
            // user with the full attribute set.
            Intercom.client().updateUser(new UserAttributes.Builder()
                    .withCustomAttributes(attributes)
                    .build());

            ConfigurationChecker.checkPushConfiguration(context.getApplicationContext());

            // AppsFlyer is given the email with SHA256 chosen as the hashing type. An empty string
            // reaches it when the email was null.
            AppsFlyerLib.getInstance().setUserEmails(AppsFlyerProperties.EmailsCryptType.SHA256, email);

            // By this point userId is non-null, which setIntercomUserProps relies on when it
            // checks isEmpty.
            setIntercomUserProps(firstName, lastName, userId, email, packageType, packageDescription, expirationDate, country, phone, kycStatus);

        }

        // Identifies the Mixpanel people profile before push handling and before the profile
        // properties are set, so the properties go to this user.
        mixpanel.getPeople().identify(userId);
        mixpanel.getPeople().initPushHandling(GCM_SENDER_ID);

        setMixpanelUserProps(firstName, lastName, userId, email, packageType, packageDescription, expirationDate, countryId, phone, kycStatus);


        // Needs a stored login response that includes user info. Without one, UXCam is not
        // updated. The number is turned into a String by concatenation.
        if (Shared.getInstance().getLoginResponse() != null && Shared.getInstance().getLoginResponse().getUserInfoModel() != null)
            setUXCAMUserProp(firstName, lastName, userId, phone, Shared.getInstance().getLoginResponse().getUserInfoModel().getVelberelId() + "");
    }

    /**
     * UXCam's identity is the Velberel id, not userId. userId is only stored as a property.
     */
    private void setUXCAMUserProp(String firstName, String lastName, String userId, String phone, String velberelId) {
        // your user's identity

        UXCam.setUserIdentity(velberelId);
        UXCam.setUserProperty("first_name", firstName);
        UXCam.setUserProperty("last_name", lastName);
        UXCam.setUserProperty("phone_number", phone);
        UXCam.setUserProperty("user_id", userId);
        // The id is written both as the UXCam identity and as a property, next to the separate
        // userId.
        UXCam.setUserProperty("velberelId", velberelId);

    }

    /**
     * sets the user related information to Mixpanel's people profile
     */
    private void setMixpanelUserProps(String firstName, String lastName, String userId, String email,
                                      int packageType, String packageDescription,
                                      String expirationDate, int countryId, String phone, int kycStatus) {
        // Keys starting with "$" are Mixpanel's reserved profile fields. "$distinct_id" and
        // "UserID" both hold userId, and the phone is stored under both "phone_number" and
        // "$phone".
        Map<String, Object> userProps = new HashMap<>();
        userProps.put("first_name", firstName);
        userProps.put("$last_name", lastName);
        userProps.put("UserID", userId);
        userProps.put("$email", email);
        userProps.put("package_type", packageType);
        userProps.put("package_description", packageDescription);
        userProps.put("package_expiration", expirationDate);
        userProps.put("country_id", countryId);
        userProps.put("phone_number", phone);
        userProps.put("kyc_status", kycStatus);
        userProps.put("$phone", phone);
        userProps.put("$distinct_id", userId);
        // Version code is read from Shared at call time, so it reflects the running build.
        userProps.put("version_code", Shared.getInstance().getVersionCode());
        mixpanel.getPeople().setMap(userProps);
        // Flushes right away so the profile update is sent without waiting for Mixpanel's batch
        // interval.
        mixpanel.flush();
    }

    /**
     * sets the user related information to Intercom's sdk
     */
    private void setIntercomUserProps(String firstName, String lastName, String userId, String email,
                                      int packageType,
                                      String packageDescription, String expirationDate,
                                      String country, String phone, int kycStatus) {
        // The registration carries userId and email. The custom attributes are attached below,
        // before registering.
        Registration registration = Registration.create().withUserId(userId);
        registration.withEmail(email);


        Map<String, Object> hashMap = new HashMap<>();

        hashMap.put(FIRST_NAME, firstName);
        hashMap.put(LAST_NAME, lastName);
        // The full name is joined with a single space and nothing is trimmed. For example, first
        // "Ann" with an empty last name gives "Ann ".
        hashMap.put(USER_NAME, firstName + " " + lastName);
        hashMap.put(EMAIL, email);
        hashMap.put(PACKAGE_TYPE, packageType);
        hashMap.put(PACKAGE_DESCRIPTION, packageDescription);
        hashMap.put(PACKAGE_EXPIRATION, expirationDate);
        hashMap.put(COUNTRY, country);
        hashMap.put(PHONE_NUMBER, phone);
        hashMap.put(PHONE, phone);
        hashMap.put(KYC_STATUS, kycStatus);


        // ID holds the Velberel id, not userId, and is added only when a login response with user
        // info is stored.
        if (Shared.getInstance().getLoginResponse() != null && Shared.getInstance().getLoginResponse().getUserInfoModel() != null)
            hashMap.put(ID, Shared.getInstance().getLoginResponse().getUserInfoModel().getVelberelId());

        // The campaign key is omitted entirely when Shared has no campaign, rather than being sent
        // as null.
        if (Shared.getInstance() != null && Shared.getInstance().getCampaign() != null)
            hashMap.put(CAMPAIGN, Shared.getInstance().getCampaign());

        registration.withUserAttributes(new UserAttributes.Builder()
                .withCustomAttributes(hashMap)
                .build());

        // An empty userId registers an anonymous Intercom user, so the registration and every
        // attribute built above are not sent. Any non-empty id registers the identified user with
        // them.
        if (userId.isEmpty())
            Intercom.client().registerUnidentifiedUser();
        else
            Intercom.client().registerIdentifiedUser(registration);

    }

    /**
     * Clears only Mixpanel's stored identity. Intercom is reset in destroy instead.
     */
    public void reset() {
        mixpanel.reset();
    }

    /**
     * Sends the event with only the common properties added by the overload below.
     */
    public void sendEvent(final Context context, final String eventName) {
        sendEvent(context, eventName, null);
    }

    public void sendEvent(final Context context, final String eventName, Properties props) {
        // When the caller passes a Properties object it is changed in place, so it keeps the two
        // common keys after this call.
        if (props == null)
            props = new Properties();

        //common props
        props.put("app_version", Shared.getInstance().getVersionCode());
        // has_package is true only when a login response and its package info are both stored. See
        // userHasPackage.
        props.put("has_package", userHasPackage() ? true : false);
        // Converted after the common keys are added, so Mixpanel receives them too.
        JSONObject jsonObject = props.toJsonObject();

        if (appConfig.isProduction()) {
            //production token
            MixpanelAPI mixpanelAPI = MixpanelAPI.getInstance(context, MIXPANEL_TOKEN);
            mixpanelAPI.track(eventName, jsonObject);
        }

        if (appConfig.isProduction()) {
            // AppsFlyer and Intercom receive the Properties map itself, with the common keys
            // included.
            AppsFlyerLib.getInstance().trackEvent(context, eventName, props);

            Intercom.client().logEvent(eventName, props);
            // Facebook gets the event name only. The properties are not passed to it.
            facebooLogger.logEvent(eventName);

        }
    }

    private boolean userHasPackage() {
        boolean userHasPackage = false;
        // No login response, or a response without package info, counts as having no package.
        if (Shared.getInstance().getLoginResponse() != null && Shared.getInstance().getLoginResponse().getPackageInfo() != null) {
            userHasPackage = true;
        }
        return userHasPackage;
    }

    /**
     * Sets Mixpanel's reserved "$phone" profile field on the identified profile, in any
     * environment.
     */
    public void setPhone(String phone) {
        Properties props = new Properties();
        props.put("$phone", phone);
        mixpanel.getPeople().set(props.toJsonObject());
    }

    /**
     * Flushes pending Mixpanel data only in production, while the Intercom reset runs in every
     * environment.
     */
    public void destroy() {
        if (appConfig.isProduction())
            mixpanel.flush();
        Intercom.client().reset();
    }

    /**
     * Despite its name, amount is used as the property key and object as its value. For example,
     * createProps(PROP_AMOUNT, 50) gives a single entry PROP_AMOUNT=50.
     */
    public static Properties createProps(String amount, Object object) {
        Properties props;
        props = new Properties();
        props.put(amount, object);
        return props;
    }

    /**
     * Copies every entry of the map into a new Properties object. Later changes to the map do not
     * affect the returned object.
     */
    public static Properties createProps(HashMap<String, Object> values) {
        Properties props;
        props = new Properties();
        props.putAll(values);
        return props;
    }
}

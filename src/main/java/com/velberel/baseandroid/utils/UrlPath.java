/*
 * Maps each backend call the app makes to a relative URL path, choosing between two path sets
 * depending on whether the app configuration reports a production build. A caller creates the
 * holder, calls init with the Application, and then reads the public string fields; before init
 * runs every field is null. init builds an AppConfig from the Application and assigns every path
 * field with a conditional expression on isProduction(). In most pairs the non-production path is
 * the production path with an extra leading segment such as "mobile/", "files/mobile/" or "max/",
 * and some pairs are identical in both modes.
 */
package com.velberel.baseandroid.utils;

import android.app.Application;

/**
 * Holds mutable public path strings rather than constants, because their values are only known
 * once init has seen the Application and its configuration. Nothing here stops code from writing
 * to a field after init, and such a write would change the path for every later reader of that
 * field.
 */
public class UrlPath {

    /**
     * Static slot typed as this class and starting as null. Nothing in this class reads or assigns
     * it, so callers get paths from whatever instance they themselves created and initialized.
     */
    private static UrlPath instance = null;
    /**
     * Set on each init call and used only inside init to pick a branch. isProduction() is queried
     * once per field, so all fields land in the same mode only if it returns the same answer
     * throughout one init call.
     */
    private AppConfig config;
    /**
     * Like the other instance path fields below, this holds a path with no scheme, host or leading
     * slash. It stays null until init runs, so reading it earlier gives null rather than a path.
     */
    public String LOGIN;
    public String LOGIN_AMBASSADOR;
    public String AMBASSADOR_USER;
    public String TRANSFERS_GET;
    public String TRANSFERS_PUT;
    public String TRANSFERS_INSTITUTION;
    public String SETTINGS;
    public String PASSWORD;
    public String REFERRAL_PASSWORD;
    public String AVAILABLE_BANK_ROUTES;
    public String STATES_FOR_COUNTRY;
    public String CITIES_FOR_STATE;
    public String AVAILABLE_SERVICE_END_POINTS_FOR_CITY;
    public String SERVICE_POINT;
    public String SERVICE_FOR_CONTACT;
    public String TRANSFER_TRANSACTION;
    public String SERVICE_POINTS;
    public String VELBEREL_TO_VELBEREL;
    public String UPLOAD;
    public String UPDATE_PASSPORT;
    public String FACEBOOK;
    public String GENERATE_ID;
    public String ADD_NEW_MASAV_REQUEST;
    public String ADD_NEW_MASAV_TRANSACTION;
    public String VELBEREL_TO_VELBEREL_GET_CONTACTS;
    public String TRANSFERS_FULL;
    public String CHANGE_PASSWORD;
    public String GET_ACTIVE_COUNTRIES;
    public String GET_COUNTRIES_SERVICE_ENDPOINT;
    public String RATES_FOR_BRANCH_POPUP;
    public String APPDATA;
    public String INTENT;
    public String VERIFY_EMAIL_PHONE;
    public String NEW_REGISTER;
    public String REGISTER_USER_ADDRESS;
    public String SEND_SMS_VALIDATION;
    public String EXECUTE_CHECK_DEPOSIT;
    public String SHARED;
    public String CONTACTS;
    public String CONTACTS_GET;
    public String CONTACTS_DELETE;
    public String REFERRAL_EMAIL_AVAILABLE;
    public String GET_PROFILE_IMG_URL;
    public String GET_PASSPORT_IMG_URL;
    public String UPLOAD_ID;
    public String UPLOAD_SECOND_PASSPORT;
    public String UPLOAD_RECEIPT;
    public String HANDLE_RECEIPT_REQUEST;
    public String ORDER_CARD_FROM_MAX_URL;
    public String GET_CARD_DETAILS;
    public String GET_CARD_BALANCE;
    public String ACTIVATE_CARD;
    public String BLOCK_UNBLOCK_CARD;
    public String LOAD_RELOAD_CARD;
    public String GET_PIN_CARD;
    public String UPLOAD_TERMS_SIGNATURE;
    public String UPLOAD_MASAV_SIGNATURE;
    public String GET_CARD_TRANSACTIONS;
    public String GET_TRANSACTION_BREAKDOWN;
    public String PENDING_TRANSACTIONS_AFTER_REGISTER;
    public String GET_CODE_VERIFY_PHONE_NUMBER;
    public String VERIFY_PHONE_NUMBER_WITH_CODE;
    public String GET_MASAV_REQUEST;
    public String GET_ACTIVE_BANKS;
    public String GET_USER_BANK_ACCOUNTS;
    public String REQUEST_PICKUP;
    public String PHONE_NUMBER_LOGIN;
    public String PHONE_NUMBER_LOGIN_CODE;
    public String IS_IN_WAITING_LIST;
    public String JOIN_WAITING_LIST;
    /**
     * These three fields are static while the rest are per-instance, yet init assigns them. They
     * hold whatever the most recent init call on any instance wrote, and stay null until some
     * instance has been initialized.
     */
    public static String UPLOAD_PASSPORT_IMAGE_SIGN_UP;
    public static String UPLOAD_SIGNATURE_CARD_DEPOSIT;
    public static String UPLOAD_SIGNATURE_SIGN_UP;
    public String GET_CARD_TERMS;
    public String GET_CARD_TERMS_MAIL;
    public String CREDIT_GUARD_DEBIT;
    public String CREDIT_GUARD_DEBIT_CODE;
    public String CREDIT_GUARD_DEBIT_CODE_NEW;
    public String BIT_REQUEST;
    public String DELETE_BIT_REQUEST;
    public String LOGIN_PHONE_AND_PASSWORD;
    public String CODE_FOR_FORGOT_PASS;
    public String VERIFY_CODE_FORGOT_PASS;
    public String SET_NEW_PASS;
    public String CODE_FOR_SIGN_UP;
    public String VERIFY_CODE_SIGN_UP;
    public String CREATE_USER_SIGN_UP;
    public String ADD_ADDRESS_AND_EMAIL_SIGN_UP;
    public String CARD_PICKUP_LOCATION;
    public String UPLOAD_HIGH_AMOUNT_SERVICE_SIGNATURE;
    public String GET_CLEARING_CARD_TYPE;
    public String CLEARING_CREDIT_REQUEST;
    public String CLEARING_CREDIT_REQUEST_CONSUME;
    public String REGISTRATION_TERMS_APPROVAL;
    public String UPLOAD_USER_CAMPAIGN;

    /**
     * Must run before any field is read, and can run again; a repeated call builds a new AppConfig
     * and overwrites every field. Nothing is cached between calls, so running init again can flip
     * all fields to the other mode if the configuration has changed.
     */
    public void init(Application app) {

        // Creating the config first is required, because every assignment below reads
        // config.isProduction() and would fail on a null config.
        config = new AppConfig(app);

        // Example of the usual pattern: when isProduction() is true LOGIN becomes "login",
        // otherwise "mobile/login", so the non-production path is the production one with a
        // "mobile/" segment in front.
        LOGIN = config.isProduction() ? "login" : "mobile/login";
        LOGIN_AMBASSADOR = config.isProduction() ? "loginAmbassador" : "mobile/login/ambassed";
        // Both branches yield "ambassador/user/", so the mode makes no difference here. The
        // trailing slash means any text appended to it starts a new path segment.
        AMBASSADOR_USER = config.isProduction() ? "ambassador/user/" : "ambassador/user/";

        // In production TRANSFERS_GET, TRANSFERS_FULL, TRANSFERS_PUT and TRANSFER_TRANSACTION all
        // resolve to "transfers", while outside production each has its own path. Outside
        // production, code that tells these calls apart by path alone can therefore distinguish
        // them.
        TRANSFERS_GET = config.isProduction() ? "transfers"
                : "mobile/transactions/getUserTransactions/getRecentActivity";
        TRANSFERS_FULL = config.isProduction() ? "transfers" : "mobile/transactions/getFullTransactionInfo";
        TRANSFERS_PUT = config.isProduction() ? "transfers" : "mobile/remittance/transferRemmitance";
        TRANSFERS_INSTITUTION = config.isProduction() ? "remittance/institutePayment"
                : "mobile/remittance/institutePayment";

        // The condition is negated, so the non-production path comes first. The result matches
        // TRANSFERS_FULL in both modes: the longer transaction path outside production and
        // "transfers" in production.
        TRANSFER_TRANSACTION = !config.isProduction() ? "mobile/transactions/getFullTransactionInfo" : "transfers";

        CONTACTS = config.isProduction() ? "contacts" : "mobile/contacts/insertOrUpdate";
        // The condition is also negated here, so the first branch is the non-production one. In
        // production this path equals CONTACTS ("contacts"), while outside production the two
        // differ ("mobile/contacts/restore" against "mobile/contacts/insertOrUpdate").
        CONTACTS_GET = !config.isProduction()? "mobile/contacts/restore" : "contacts";

        INTENT = config.isProduction() ? "intent" : "intents/intent/intent";
        SETTINGS = config.isProduction() ? "settings" : "mobile/settings/saveSettings";

        PASSWORD = config.isProduction() ? "password" : "mobile/register/password";
        // The mode has no effect here, and the trailing slash means any text appended to the path
        // starts a new segment.
        REFERRAL_PASSWORD = config.isProduction() ? "referral/password/" : "referral/password/";
        // These location and routing paths all end in a slash in both modes, so a caller appending
        // a value gets one clean separator, for example "mobile/states-for-country/" followed by
        // the appended text.
        AVAILABLE_BANK_ROUTES = config.isProduction() ? "available-bank-routes/" : "mobile/available-bank-routes/";

        STATES_FOR_COUNTRY = config.isProduction() ? "states-for-country/" : "mobile/states-for-country/";
        CITIES_FOR_STATE = config.isProduction() ? "cities-for-state/" : "mobile/cities-for-state/";
        AVAILABLE_SERVICE_END_POINTS_FOR_CITY = config.isProduction() ? "available-service-end-points-for-city/"
                : "mobile/available-service-end-points-for-city/";
        SERVICE_POINT = config.isProduction() ? "service-point/" : "mobile/service-point/";
        SERVICE_FOR_CONTACT = config.isProduction() ? "service-for-contact/" : "mobile/service-for-contact/";

        RATES_FOR_BRANCH_POPUP = config.isProduction() ? "ratesForBranchPopup"
                : "mobile/currencies/getCountriesEndPoint";

        APPDATA = config.isProduction() ? "appData" : "mobile/appData";

        FACEBOOK = config.isProduction() ? "facebook" : "mobile/SocialNetwork/facebook";
        VELBEREL_TO_VELBEREL = config.isProduction() ? "velberelToVelberel" : "mobile/transactions/velberel2neema";
        VELBEREL_TO_VELBEREL_GET_CONTACTS = config.isProduction() ? "users/contacts" : "mobile/users/contacts";

        SERVICE_POINTS = config.isProduction() ? "servicePoints" : "mobile/servicePoints";
        GENERATE_ID = config.isProduction() ? "generateId" : "files/generateId";

        CHANGE_PASSWORD = config.isProduction() ? "changePassword" : "mobile/changePassword";
        GET_COUNTRIES_SERVICE_ENDPOINT = config.isProduction() ? "getCountriesServiceEndPoint"
                : "mobile/getCountriesEndPoint";

        VERIFY_EMAIL_PHONE = config.isProduction() ? "verifyEmailPhone" : "mobile/register/verifyEmailPhone";
        NEW_REGISTER = config.isProduction() ? "newRegister" : "mobile/register/registerUserData";
        REGISTER_USER_ADDRESS = config.isProduction() ? "registerUserAddress" : "mobile/register/registerUserAddress";
        SEND_SMS_VALIDATION = config.isProduction() ? "sendSmsValidation" : "mobile/register/sendSmsValidation";
        GET_ACTIVE_COUNTRIES = config.isProduction() ? "getActiveCountries" : "mobile/register/countries";
        // Not every non-production path uses the "mobile/" prefix: this one becomes
        // "checkDeposit/execute", and INTENT above becomes "intents/intent/intent".
        EXECUTE_CHECK_DEPOSIT = config.isProduction() ? "executeCheckDeposit" : "checkDeposit/execute";

        SHARED = config.isProduction() ? "shared" : "mobile/share";
        CONTACTS_DELETE = config.isProduction() ? "contacts/delete" : "mobile/contacts/delete";

        // Identical in both modes and ending in a slash, like REFERRAL_PASSWORD.
        REFERRAL_EMAIL_AVAILABLE = config.isProduction() ? "referral/email-available/" : "referral/email-available/";

        // File upload paths gain "files/mobile/" outside production. For example, UPLOAD_ID is
        // "v1/uploadPassport" in production and "files/mobile/v1/uploadPassport" otherwise.
        UPLOAD = config.isProduction() ? "upload" : "files/mobile/upload";
        UPLOAD_ID = config.isProduction() ? "v1/uploadPassport" : "files/mobile/v1/uploadPassport";
        UPLOAD_RECEIPT = config.isProduction() ? "v1/uploadReceipt" : "files/mobile/v1/uploadReceipt";
        HANDLE_RECEIPT_REQUEST = config.isProduction() ? "getReceiptPdfByMail"
                : "mobile/transactions/getReceiptPdfByMail";
        ORDER_CARD_FROM_MAX_URL = config.isProduction() ? "extendedUserData" : "mobile/register/extendedUserData";

        // Card operations gain "max/" outside production, so "card/getMaxCard" becomes
        // "max/card/getMaxCard". The same rule holds for the other card paths in this group.
        GET_CARD_DETAILS = config.isProduction() ? "card/getMaxCard" : "max/card/getMaxCard";
        GET_CARD_BALANCE = config.isProduction() ? "card/cardBalance" : "max/card/cardBalance";
        GET_CARD_TRANSACTIONS = config.isProduction() ? "card/getCardTransactions" : "max/card/getCardTransactions";
        ACTIVATE_CARD = config.isProduction() ? "card/activate" : "max/card/activate";
        BLOCK_UNBLOCK_CARD = config.isProduction() ? "card/cardBlockUnblock" : "max/card/cardBlockUnblock";
        LOAD_RELOAD_CARD = config.isProduction() ? "card/cardLoadReload" : "max/card/cardLoadReload";
        GET_PIN_CARD = config.isProduction() ? "card/getPinCode" : "max/card/getPinCode";
        UPLOAD_TERMS_SIGNATURE = config.isProduction() ? "v1/uploadSignature" : "files/mobile/v1/uploadSignature";
        UPDATE_PASSPORT = config.isProduction() ? "v1/updatePassport" : "files/mobile/v1/updatePassport";
        UPLOAD_MASAV_SIGNATURE = config.isProduction() ? "v1/masavSignature" : "files/mobile/v1/masavSignature";

        // The field name and the path suffix differ here: UPLOAD_SECOND_PASSPORT points at
        // "v1/uploadId", while UPLOAD_ID above points at "v1/uploadPassport". Callers should go by
        // the path value rather than the field name.
        UPLOAD_SECOND_PASSPORT = config.isProduction() ? "v1/uploadId" : "files/mobile/v1/uploadId";
        GET_TRANSACTION_BREAKDOWN = config.isProduction() ? "transactions/transfersBreakdown"
                : "mobile/transactions/transfersBreakdown";

        JOIN_WAITING_LIST = config.isProduction() ? "waitingList" : "mobile/settings/waitingList";
        IS_IN_WAITING_LIST = config.isProduction() ? "isInWaitingList" : "mobile/settings/isInWaitingList";
        PENDING_TRANSACTIONS_AFTER_REGISTER = config.isProduction() ? "register/pendingTransactions"
                : "mobile/register/pendingTransactions";
        // These two paths differ only by the final "/verify" segment in both modes. The first is
        // the request step and the second adds the verification segment.
        GET_CODE_VERIFY_PHONE_NUMBER = config.isProduction() ? "users/phoneNumber/update" : "mobile/users/phoneNumber/update";
        VERIFY_PHONE_NUMBER_WITH_CODE = config.isProduction() ? "users/phoneNumber/update/verify" : "mobile/users/phoneNumber/update/verify";

        ADD_NEW_MASAV_TRANSACTION = config.isProduction() ? "masav/addNewMasavTransaction"
                : "mobile/masav/addNewMasavTransaction";
        GET_MASAV_REQUEST = config.isProduction() ? "masav/getMasavRequest" : "mobile/masav/getMasavRequest";
        ADD_NEW_MASAV_REQUEST = config.isProduction() ? "masav/addMasavRequest" : "mobile/masav/addMasavRequest";
        GET_ACTIVE_BANKS = config.isProduction() ? "masav/getActiveBanks" : "mobile/masav/getActiveBanks";
        GET_USER_BANK_ACCOUNTS = config.isProduction() ? "masav/getUserBankAccounts"
                : "mobile/masav/getUserBankAccounts";

        REQUEST_PICKUP = config.isProduction() ? "users/requestPickup" : "mobile/users/requestPickup";
        PHONE_NUMBER_LOGIN = config.isProduction() ? "login/code" : "mobile/login/code";
        PHONE_NUMBER_LOGIN_CODE = config.isProduction() ? "login/code/verify" : "mobile/login/code/verify";
        // Identical in both modes. Unlike most paths here, it carries no "mobile/" prefix outside
        // production, and it ends in a slash so an appended value forms the last segment.
        GET_PASSPORT_IMG_URL = config.isProduction() ? "fileAccess/getPassportImgUrlMobile/"
                : "fileAccess/getPassportImgUrlMobile/";
        GET_PROFILE_IMG_URL = config.isProduction() ? "fileAccess/getProfileImageUrlMobile/"
                : "fileAccess/getProfileImageUrlMobile/";

        CREDIT_GUARD_DEBIT = config.isProduction() ? "transactions/clearing/debit/verify"
                : "mobile/transactions/clearing/debit/verify";

        CREDIT_GUARD_DEBIT_CODE = config.isProduction() ? "transactions/clearing/debit/code"
                : "mobile/transactions/clearing/debit/code";

        // Same shape as CREDIT_GUARD_DEBIT_CODE with a "v2" segment inserted after "clearing", so
        // both versions stay reachable side by side.
        CREDIT_GUARD_DEBIT_CODE_NEW = config.isProduction() ? "transactions/clearing/v2/debit/code"
                : "mobile/transactions/clearing/v2/debit/code";

        GET_CARD_TERMS = config.isProduction() ? "files/downloadMaxTC" : "max/files/downloadMaxTC";

        GET_CARD_TERMS_MAIL = config.isProduction() ? "files/emailMaxTC" : "max/files/emailMaxTC";

        // Outside production an extra "bit" segment appears in the middle of the path, not only
        // the "mobile/" prefix. Here the two modes differ in more than just a leading segment.
        BIT_REQUEST = config.isProduction() ? "transactions/payment/request" : "mobile/transactions/bit/payment/request";
        DELETE_BIT_REQUEST = config.isProduction() ? "transactions/pending/delete" : "mobile/transactions/bit/pending/delete";
        LOGIN_PHONE_AND_PASSWORD = config.isProduction() ? "login/v2/phoneNumber" : "mobile/login/v2/phoneNumber";

        CODE_FOR_FORGOT_PASS = config.isProduction() ? "register/v2/password/code" : "mobile/register/v2/password/code";
        VERIFY_CODE_FORGOT_PASS = config.isProduction() ? "register/v2/password/code/verify" : "mobile/register/v2/password/code/verify";
        SET_NEW_PASS = config.isProduction() ? "register/v2/password/update" : "mobile/register/v2/password/update";

        CODE_FOR_SIGN_UP = config.isProduction() ? "register/v2/code" : "mobile/register/v2/code";
        VERIFY_CODE_SIGN_UP = config.isProduction() ? "register/v2/code/verify" : "mobile/register/v2/code/verify";
        CREATE_USER_SIGN_UP = config.isProduction() ? "register/v2/user" : "mobile/register/v2/user";
        ADD_ADDRESS_AND_EMAIL_SIGN_UP = config.isProduction() ? "register/v2/info" : "mobile/register/v2/info";
        // One of the static fields, so this write updates the path seen by every instance. The
        // same holds for UPLOAD_SIGNATURE_SIGN_UP below and UPLOAD_SIGNATURE_CARD_DEPOSIT further
        // down.
        UPLOAD_PASSPORT_IMAGE_SIGN_UP = config.isProduction() ? "register/v2/passport" : "mobile/register/v2/passport";
        UPLOAD_SIGNATURE_SIGN_UP = config.isProduction() ? "register/v2/terms" : "mobile/register/v2/terms";
        CARD_PICKUP_LOCATION = config.isProduction() ? "servicePoints/getCardProviders" : "mobile/servicePoints/getCardProviders";

        // Built the same way as the other signature uploads: "v1/..." in production, with
        // "files/mobile/" in front otherwise.
        UPLOAD_HIGH_AMOUNT_SERVICE_SIGNATURE = config.isProduction() ? "v1/highAmountServiceSignature" : "files/mobile/v1/highAmountServiceSignature";

        // This path is written to a static field, so it is overwritten on each init call of any
        // instance.
        UPLOAD_SIGNATURE_CARD_DEPOSIT = config.isProduction() ? "transactions/card/deposit/service/signUp" : "mobile/transactions/card/deposit/service/signUp";
        GET_CLEARING_CARD_TYPE = config.isProduction() ? "transactions/clearing/getCardType" : "mobile/transactions/clearing/getCardType";
        CLEARING_CREDIT_REQUEST = config.isProduction() ? "transactions/clearing/request" : "mobile/transactions/clearing/request";
        // Extends CLEARING_CREDIT_REQUEST with a "/consume" segment in both modes, so the two
        // paths share a prefix and differ only in that last segment.
        CLEARING_CREDIT_REQUEST_CONSUME = config.isProduction() ? "transactions/clearing/request/consume" : "mobile/transactions/clearing/request/consume";
        REGISTRATION_TERMS_APPROVAL = config.isProduction() ? "register/v2/termsApproval" : "mobile/register/v2/termsApproval";
        // The last assignment, and once init returns every path field holds a value for the chosen
        // mode. No field is reset to null anywhere in this class.
        UPLOAD_USER_CAMPAIGN = config.isProduction() ? "users/updateCampaign" : "mobile/users/updateCampaign";
    }
}

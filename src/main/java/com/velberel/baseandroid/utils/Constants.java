/*
 * Shared constants with no logic: resource ids for picker prompts, transfer-method labels,
 * activity-feed messages, preference and intent keys, request and error codes, a timeout, and flow
 * labels for analytics.
 */
package com.velberel.baseandroid.utils;

import com.velberel.baseandroid.R;

public class Constants {
    /**
     * These int constants are R.string resource ids, not text, so they must be resolved with
     * getString before being shown.
     */
    public static final int TRANSFER_BANK_ACCOUNT_NUMBER = R.string.account_number;
    public static final int PICK_A_BANK = R.string.choose_bank;
    public static final int PICK_A_CARD = R.string.choose_card;
    public static final int PICK_A_PICKUP = R.string.choose_pickup_provider;
    public static final int PICK_A_MOBILE_MONEY = R.string.choose_mobile_money;
    public static final int PICK_A_MOBILE_WALLET = R.string.choose_mobile_wallet;
    public static final int PICK_A_INSTITUTION_PAYMENT = R.string.choose_institution_payment;
    /**
     * Literal English labels, used exactly as written.
     */
    public static final String TRANSFER_METHOD_BANK_ACCOUNT = "Bank Account";
    public static final String TRANSFER_METHOD_CASH_PICKUP = "Cash Pickup";
    public static final String TRANSFER_METHOD_CARDS = "To Card";
    public static final String TRANSFER_METHOD_MOBILE_MONEY = "Mobile Money";
    public static final String TRANSFER_METHOD_MOBILE_WALLET = "Mobile Wallet";
    public static final String TRANSFER_METHOD_INSTITUTION_PAYMENT = "Institution Payment";
    public static final String MAX_USD = "003";
    /**
     * Format pattern with a grouping separator and two decimals; for example, 1234.5 becomes
     * "1,234.50" in an English locale.
     */
    public static final String FLOAT_FORMAT = "%,.2f";

    /**
     * Fixed English feed messages; activity_name_send ends with a space so that a name can be
     * appended to it.
     */
    public static final String activity_name_deposit = "You've successfully deposited to your account";
    public static final String activity_name_withdraw = "You've successfully withdrawn from your account";
    public static final String activity_name_masav_canceled = "Your Home Deposit was canceled";
    public static final String activity_name_to_velberel = "You sent money via Velberel2Velberel";
    public static final String activity_name_from_velberel = "You received money via Velberel2Velberel";
    public static final String activity_name_send = "You sent money to ";
    public static final String activity_name_card_load = "Your Visa card was loaded";
    public static final String activity_name_card_activation = "You purchased our brand new Visa Card";

    /**
     * Base names for the receipt and ID photo files.
     */
    public static final String RECEIPT_PHOTO_NAME = "receipt";
    public static final String ID_PHOTO_NAME = "id";

    public static final String PROMPT_BEFORE_EXIT_KEY = "showExitMessage";

    /**
     * A negative code, so it cannot collide with an HTTP status.
     */
    public static final int ERROR_CODE_INVALID_ACCESS_TOKEN = -55;

    /**
     * 5 * 60 * 1000 = 300000 milliseconds, which is five minutes.
     */
    public static final long IDLE_TIMEOUT = 5 * 60 * 1000;
    public static final String DEPOSIT_CODE_TAKE_PICTURE_FRAGMENT = "DepositCodeTakePictureFragment";
    /**
     * The keys from here on are plain strings, so renaming one makes any value already stored or
     * passed under the old name unreachable.
     */
    public static final String SHARED_PREFERENCES_KEY = "com.velberel.android";
    public static final String APP_INITIATED_THROUGH_AMBASSADOR_REFERRAL = "appInitiatedThroughAmbassadorReferral";
    public static final String SHOWED_WELCOME_KEY = "showedWelcome";
    public static final String START_WITH_REGISTER_SCREEN = "startWithRegisterScreen";
    /**
     * These intent action and extra names carry a package-style prefix, so they do not clash with
     * other apps' names.
     */
    public static final String CODE_RECEIVED_INTENT = "com.velberel.android.CODE_RECEIVED";
    public static final String USER_ID = "com.velberel.android.USER_ID";
    public static final String KYC_CODE = "com.velberel.android.KYC_CODE";
    public static final String SHOULD_UPLOAD_ID_PHOTO = "com.velberel.android.SHOULD_UPLOAD_ID_PHOTO";
    /**
     * Request code for the contact picker result; since IntentCallbackRouter keys callbacks by
     * request code, it must differ from every other code registered there.
     */
    public static final int ACTIVITY_RESULT_CONTACT_SELECT = 999;
    public static final int ERROR_CODE_FACEBOOKID_EXISTS = 99;

    public static final String ANDROID_DEVICE = "Android";
    public static final int VIP_FREE_REMITANCE = 4;
    public static final int VIP_PRICE_PER_MONTH = 15;

    public static final String facebook_app_id = "YOUR_FACEBOOK_APP_ID";

    /**
     * Labels naming flows such as the deposit variants, registration, remittance, adding a contact
     * and ordering a card.
     */
    public static final String UXCAM_DEPOSIT_BIT = "DEPOSIT_BIT";
    public static final String UXCAM_DEPOSIT_CARD = "DEPOSIT_CARD";
    public static final String UXCAM_ADD_CONTACT = "ADD_CONTACT";
    public static final String UXCAM_ORDER_CARD_FLOW = "ORDER_CARD_FLOW";
    public static final String UXCAM_DEPOSIT_CASH = "DEPOSIT_CASH";
    public static final String UXCAM_REGISTRATION_FLOW = "REGISTRATION_FLOW";
    public static final String UXCAM_REMITTANCE = "REMITTANCE";
    public static final String UXCAM_DEPOSIT_WIRE = "DEPOSIT_WIRE";
    public static final String UXCAM_DEPOSIT_N2N = "DEPOSIT_N2N";

    public static final String USER_GENDER = "UserGender";
    public static final String MY_PERSONAL_PHOTO = "MyPersonalPhoto";
}

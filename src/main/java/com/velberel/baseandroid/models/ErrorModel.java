/*
 * Carries a numeric error code and a description, and turns known codes into localized strings
 * from the app resources. Any other code falls back to the description. The shared
 * UNKNOWN_ERROR_MODEL instance has code -1000 and that message; its setters change the one
 * instance every user of it sees.
 */
package com.velberel.baseandroid.models;

import android.content.Context;

import com.velberel.baseandroid.R;

public class ErrorModel {
    private static final int WRONG_EMAIL_PATTERN = 1;
    private static final int EMAIL_ALREADY_EXISTS = 2;
    private static final int WRONG_USERNAME_OR_PASSWORD = 3;
    public static final int DEVICE_NOT_APPROVED = 4;
    private static final int INSUFFICIENT_INFO = 5;
    private static final int INSUFFICIENT_FUNDS = 6;
    private static final int INVALID_REF_CODE = 11;
    /**
     * This code has no case in getLocalizedDescription, so it always yields the plain description.
     */
    public static final int ACCESS_TOKEN_IS_INVALID = -55;
    public static final ErrorModel UNKNOWN_ERROR_MODEL = new ErrorModel(-1000, "Oops, something went wrong");
    private int errorCode;
    private String description;


    public ErrorModel() {
    }

    public ErrorModel(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The switch maps the code to a string resource id, and resId stays -1 for unmapped codes. The
     * resId > 0 check then keeps the description, which can be null. For example, code 6 returns
     * the add_money_to_complete_in_order string, while code 7 returns the description unchanged.
     */
    public String getLocalizedDescription(Context context) {
        String retVal = description;
        int resId = -1;
        switch (errorCode) {
            case WRONG_EMAIL_PATTERN:
                resId = R.string.incorrect_email_address_pattern;
                break;
            case EMAIL_ALREADY_EXISTS:
                resId = R.string.email_address_already_exists;
                break;
            case WRONG_USERNAME_OR_PASSWORD:
                resId = R.string.wrong_user_name_or_password_try_again;
                break;
            case DEVICE_NOT_APPROVED:
                resId = R.string.device_not_approved_to_access_this_account;
                break;
            case INSUFFICIENT_INFO:
                resId = R.string.not_enough_info_to_complete_this_action;
                break;
            case INSUFFICIENT_FUNDS:
                resId = R.string.add_money_to_complete_in_order;
                break;
            case INVALID_REF_CODE:
                resId = R.string.invalid_referral_code;
                break;
        }
        if (resId > 0) {
            retVal = context.getResources().getString(resId);
        }
        return retVal;
    }
}

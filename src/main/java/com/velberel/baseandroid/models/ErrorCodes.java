/*
 * Names the error conditions as bare enum constants with no codes or messages attached, so only a
 * constant's name and ordinal identify it.
 */
package com.velberel.baseandroid.models;

public enum ErrorCodes {
    InvalidPhoneNumber, SMSCountLimit, PhoneNumberExists, GeneralError, WrongVerificationCode,
    WrongRegistrationStage, EmailExists, UserNotFound, MultipleUsersExists, WrongUsernameOrPassword, FirstPhoneNumberPasswordLogin, FirstEmailPasswordLogin, HighAmountUser
}

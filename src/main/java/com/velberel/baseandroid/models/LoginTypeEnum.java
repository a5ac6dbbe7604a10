/*
 * Enumerates the login modes; EMPTY comes first, so its ordinal is 0.
 */
package com.velberel.baseandroid.models;

public enum LoginTypeEnum {
    EMPTY, PASSWORD, BIOMETRIC, PHONE_NUMBER, PHONE_NUMBER_PASSWORD
}

/*
 * Card deposit request states; Empty takes ordinal 0 ahead of the real states.
 */
package com.velberel.baseandroid.models;

public enum CardDepositRequestStatusEnum {
    Empty,
    Pending,
    Approved,
    Declined
}

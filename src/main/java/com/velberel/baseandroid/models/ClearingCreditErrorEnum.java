/*
 * Error kinds a credit clearing attempt can report; declaration order fixes each ordinal, so
 * inserting a constant shifts all later ones.
 */
package com.velberel.baseandroid.models;

public enum ClearingCreditErrorEnum {
    InvalidCardNumber,
    InvalidCvv,
    InvalidExpirationDate,
    InvalidAmount,
    InvalidCurrency,
    Rejected,
    SuspiciousCard,
    TransactionAlreadyCanceled,
    GeneralError,
    RestrictionsValidationError,
    StolenCard,
    UnSupportedCardType,
    CreditCardType
}

/*
 * States a credit clearing transaction can take; ordinals follow declaration order.
 */
package com.velberel.baseandroid.models;

public enum ClearingCreditTransactionStatus {
    Pending,
    Approved,
    Canceled,
    Consumed,
    Expired
}

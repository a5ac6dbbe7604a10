/*
 * Deposit method kinds whose ordinals serve as ids, so order matters; Empty is 0.
 */
package com.velberel.baseandroid.models;

public enum  AppPropsEnum {
    Empty,
    cash_deposit,
    home_deposit,
    wire_deposit,
    card_deposit,
    bit_deposit,
    bank_deposit,
    doar_deposit
}

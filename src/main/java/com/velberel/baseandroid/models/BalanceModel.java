/*
 * Serializable, but serializing it also needs the CurrencyModel in currency to be Serializable or
 * null, or Java serialization throws.
 */
package com.velberel.baseandroid.models;

import java.io.Serializable;

/**
 * The balance held in one currency.
 */
public class BalanceModel implements Serializable {
    /**
     * Defaults to 0.0 until set.
     */
    private double balance;
    private CurrencyModel currency;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public CurrencyModel getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyModel currency) {
        this.currency = currency;
    }
}

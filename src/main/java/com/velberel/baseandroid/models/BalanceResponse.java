package com.velberel.baseandroid.models;

/**
 * The account balance after an operation that changed it.
 */
public class BalanceResponse {
    private double balance;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}

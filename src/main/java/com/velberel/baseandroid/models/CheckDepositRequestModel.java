package com.velberel.baseandroid.models;

/**
 * A check deposit: the amount, its currency id and the code the branch staff gave.
 */
public class CheckDepositRequestModel {
    private double amount;
    private String verificationCode;
    private int currency;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }
}

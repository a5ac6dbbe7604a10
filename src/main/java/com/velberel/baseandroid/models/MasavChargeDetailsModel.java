/*
 * A request body filled field by field through its setters. Nothing here checks or derives a
 * value, so any field left unset stays null, or 0 for amount.
 */
package com.velberel.baseandroid.models;

/**
 * A Masav direct debit to load the balance from one of the user's authorized bank accounts.
 */
public class MasavChargeDetailsModel {
    private String userName;
    /**
     * Held as a double, so the amount is subject to binary floating-point rounding.
     */
    private double amount;
    private String accountId;
    /**
     * Bank, branch and account numbers are kept as text. This keeps any leading zeros that a
     * numeric type would drop.
     */
    private String bankNumber;
    private String branchNumber;
    private String accountNumber;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public String getBranchNumber() {
        return branchNumber;
    }

    public void setBranchNumber(String branchNumber) {
        this.branchNumber = branchNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }
}

/*
 * Every setter stores its value unchanged, with no checks. The int fields default to 0 and the
 * string fields to null until they are set.
 */
package com.velberel.baseandroid.models;

/**
 * The user's bank account details sent with a Masav authorization request.
 */
public class BankUserDetailsModel {
    private int bankId;
    private int bankNumber;
    /**
     * Kept as a string, so leading zeros in the branch number survive, which an int would lose.
     */
    private String branchNumber;
    /**
     * A string for the same reason, and because account numbers may be longer than an int can
     * hold.
     */
    private String accountNumber;
    private String fullName;

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public int getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(int bankNumber) {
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

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}

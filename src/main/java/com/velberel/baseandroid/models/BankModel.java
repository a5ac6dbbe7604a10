package com.velberel.baseandroid.models;

/**
 * A bank that accepts Masav direct debits. The bank number is the national bank code.
 */
public class BankModel {
    private int bankId;
    private int bankNumber;
    private String bankName;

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

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * The bank picker shows this text, number and name, such as "12 - Bank name".
     */
    @Override
    public String toString() {
        return bankName == null ? String.valueOf(bankNumber) : bankNumber + " - " + bankName;
    }
}

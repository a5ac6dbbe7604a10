package com.velberel.baseandroid.models;

import java.util.HashMap;

/**
 * The fee rule of one transaction type in one currency. amount is what may be moved in a month
 * before the fee applies; additionalInfo holds "percentFee" and "fixedFee" as numeric text.
 */
public class TransactionRestrictionModel {
    private int transactionType;
    private int currencyId;
    private double amount;
    private HashMap<String, String> additionalInfo;

    public int getTransactionType() {
        return transactionType;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public double getAmount() {
        return amount;
    }

    public HashMap<String, String> getAdditionalInfo() {
        return additionalInfo;
    }
}

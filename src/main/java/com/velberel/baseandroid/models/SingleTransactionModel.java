package com.velberel.baseandroid.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One line of the account's activity. amount is in dollars and its sign says whether money came
 * in or went out; amountByCurrency is the same amount in the transaction's own currency.
 */
public class SingleTransactionModel implements Serializable {
    private String id;
    private long number;
    private Date date;
    private String name;
    private String activityActionName;
    private String image;
    private String transferMethod;
    private String status;
    private double amount;
    private double amountByCurrency;
    private CurrencyModel currency;

    public String getId() {
        return id;
    }

    /**
     * The number shown to the user as the transaction id.
     */
    public long getNumber() {
        return number;
    }

    public Date getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getActivityActionName() {
        return activityActionName;
    }

    public String getImage() {
        return image;
    }

    public String getTransferMethod() {
        return transferMethod;
    }

    public String getStatus() {
        return status;
    }

    public double getAmount() {
        return amount;
    }

    public double getAmountByCurrency() {
        return amountByCurrency;
    }

    public CurrencyModel getCurrency() {
        return currency;
    }

    /**
     * The account's transactions, newest first.
     */
    public static class SingleTransactionModelWrapper {
        private List<SingleTransactionModel> transactions;

        public List<SingleTransactionModel> getTransactions() {
            return transactions;
        }
    }
}

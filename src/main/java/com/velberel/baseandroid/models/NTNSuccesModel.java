package com.velberel.baseandroid.models;

import java.util.ArrayList;

/**
 * The result of a transfer to another user: the sender's new balances. The app adds the amount
 * and the receiver's name before showing it.
 */
public class NTNSuccesModel {
    private String balance;
    private ArrayList<BalanceModel> balances;
    private String amount;
    private String name;

    public String getBalance() {
        return balance;
    }

    public ArrayList<BalanceModel> getBalances() {
        return balances;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

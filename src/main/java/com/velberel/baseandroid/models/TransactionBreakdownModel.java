/*
 * Holds a list of BalanceModel entries together with a total amount; the total is stored as given
 * and is not computed from the balances here.
 */
package com.velberel.baseandroid.models;

import java.util.ArrayList;

public class TransactionBreakdownModel {
    private ArrayList<BalanceModel> balances;
    private double totalAmount;

    public ArrayList<BalanceModel> getBalances() {
        return balances;
    }

    public void setBalances(ArrayList<BalanceModel> balances) {
        this.balances = balances;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}

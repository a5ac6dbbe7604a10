/*
 * Holds a list of balance entries with a total amount; the total is stored as given and never
 * recomputed from the list.
 */
package com.velberel.baseandroid.models;

import java.util.ArrayList;
import java.util.List;

public class BalancesWrapper {
    private List<BalanceModel> balances;
    private double totalAmount;

    public BalancesWrapper() {
        // Starts with an empty list so callers can iterate without a null check; totalAmount stays
        // 0.
        balances = new ArrayList<>();
    }

    public BalancesWrapper(List<BalanceModel> balances, double totalAmount) {
        this.balances = balances;
        this.totalAmount = totalAmount;
    }

    public List<BalanceModel> getBalances() {
        return balances;
    }

    public void setBalances(List<BalanceModel> balances) {
        this.balances = balances;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}

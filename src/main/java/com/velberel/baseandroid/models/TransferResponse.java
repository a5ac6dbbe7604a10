package com.velberel.baseandroid.models;

import java.util.ArrayList;

/**
 * The result of a transfer: its code, the provider paying it out and the sender's new balances.
 */
public class TransferResponse {
    private String id;
    private String provider;
    private Double balance;
    private ArrayList<BalanceModel> balances;
    private UserReferralBonuses userReferralBonuses;

    /**
     * The transfer code.
     */
    public String getId() {
        return id;
    }

    public String getProvider() {
        return provider;
    }

    public Double getBalance() {
        return balance;
    }

    public ArrayList<BalanceModel> getBalances() {
        return balances;
    }

    public UserReferralBonuses getUserReferralBonuses() {
        return userReferralBonuses;
    }
}

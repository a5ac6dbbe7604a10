package com.velberel.baseandroid.models.maxCard;

/**
 * Moves money between the account and the card. transType is "92" to load the card and "93" to
 * unload it; currency is the Max currency code, "002" for ILS and "003" for USD.
 */
public class MaxCardLoadReloadRequest extends BaseMaxCardRequest {
    private double amount;
    private String currency;
    private String transType;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}

package com.velberel.baseandroid.models;

import java.math.BigDecimal;

/**
 * A deposit or withdrawal to be done at a branch. A withdrawal has a negative amount. amountUsd
 * is the same amount in dollars.
 */
public class IntentRequest {
    private BigDecimal amount;
    private BigDecimal amountUsd;
    private int currencyId;
    private int targetCurrencyId;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getAmountUsd() {
        return amountUsd;
    }

    public void setAmountUsd(BigDecimal amountUsd) {
        this.amountUsd = amountUsd;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public int getTargetCurrencyId() {
        return targetCurrencyId;
    }

    public void setTargetCurrencyId(int targetCurrencyId) {
        this.targetCurrencyId = targetCurrencyId;
    }
}

package com.velberel.baseandroid.models;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A registered deposit or withdrawal: the code to show at the branch, the amount, and when the
 * code stops being valid, in epoch milliseconds.
 */
public class IntentResponse implements Serializable {
    private BigDecimal amount;
    private long expires;
    private String code;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

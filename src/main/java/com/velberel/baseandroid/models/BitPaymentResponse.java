package com.velberel.baseandroid.models;

/**
 * The page where a requested Bit payment is completed.
 */
public class BitPaymentResponse {
    private String paymentUrl;

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }
}

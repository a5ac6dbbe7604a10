package com.velberel.baseandroid.models;

/**
 * The clearing company's page where the card holder confirms a card deposit.
 */
public class ClearingPaymentRequestModel {
    private String paymentPageUrl;

    public String getPaymentPageUrl() {
        return paymentPageUrl;
    }

    public void setPaymentPageUrl(String paymentPageUrl) {
        this.paymentPageUrl = paymentPageUrl;
    }
}

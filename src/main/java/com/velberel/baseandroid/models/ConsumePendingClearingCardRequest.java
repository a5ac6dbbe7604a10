/*
 * Carries the data for consuming a pending clearing-card transaction: its external and internal
 * ids, the card's external id and expiry date, and a status code. The numeric fields are boxed
 * Integers, so they can stay null when unset instead of defaulting to 0 as int fields would.
 */
package com.velberel.baseandroid.models;

public class ConsumePendingClearingCardRequest {
    private String pendingTransactionExternalId;
    private Integer pendingTransactionId;
    private String cardExternalId;
    private String cardExpiryDate;
    /**
     * Holds the status as a raw number; nothing in this class maps it to
     * ClearingCreditTransactionStatus.
     */
    private Integer transactionStatus;

    public String getPendingTransactionExternalId() {
        return pendingTransactionExternalId;
    }

    public void setPendingTransactionExternalId(String pendingTransactionExternalId) {
        this.pendingTransactionExternalId = pendingTransactionExternalId;
    }

    public Integer getPendingTransactionId() {
        return pendingTransactionId;
    }

    public void setPendingTransactionId(Integer pendingTransactionId) {
        this.pendingTransactionId = pendingTransactionId;
    }

    public String getCardExternalId() {
        return cardExternalId;
    }

    public void setCardExternalId(String cardExternalId) {
        this.cardExternalId = cardExternalId;
    }

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }

    public Integer getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(Integer transactionStatus) {
        this.transactionStatus = transactionStatus;
    }
}

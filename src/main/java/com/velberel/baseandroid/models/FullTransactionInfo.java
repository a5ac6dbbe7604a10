package com.velberel.baseandroid.models;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * The details of one transfer: what was sent and received, the fee, its codes and the history of
 * its statuses.
 */
public class FullTransactionInfo {
    private TransferAmount sourceAmount;
    private TransferAmount targetAmount;
    private double fee;
    private String code;
    private String pickupCode;
    private List<TransferStatus> statuses;

    public TransferAmount getSourceAmount() {
        return sourceAmount;
    }

    public TransferAmount getTargetAmount() {
        return targetAmount;
    }

    public double getFee() {
        return fee;
    }

    public String getCode() {
        return code;
    }

    public String getPickupCode() {
        return pickupCode;
    }

    public List<TransferStatus> getStatuses() {
        return statuses;
    }

    /**
     * An amount together with its currency.
     */
    public static class TransferAmount {
        private BigDecimal amount;
        private Currency currency;

        public BigDecimal getAmount() {
            return amount;
        }

        public Currency getCurrency() {
            return currency;
        }
    }

    /**
     * A status the transfer reached and when.
     */
    public static class TransferStatus {
        private String status;
        private Date date;

        public String getStatus() {
            return status;
        }

        public Date getDate() {
            return date;
        }
    }
}

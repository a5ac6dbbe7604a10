/*
 * Flattens a TransferModel into the fields of an outgoing transfer request, replacing the contact
 * and currency objects with their ids.
 */
package com.velberel.baseandroid.models;

import java.math.BigDecimal;

public class TransferRequest {

    String fromDate, toDate, referenceNumber;
    private String contactId;
    private int sourceCurrency;
    private BigDecimal sourceAmount;
    private int destCurrency;
    private BigDecimal destAmount;
    private BigDecimal savedAmount;
    private double expressDelivery;
    private double referralBonus;
    private BigDecimal ourFee;

    /**
     * Amounts, fees, bonuses and dates are copied by reference. The contact, both currencies and
     * each currency's inner Currency must be non-null, or this throws NullPointerException. For
     * example, a destination set through the two-argument setDestCurrency yields the service-point
     * currency's id here.
     */
    public static TransferRequest fromTransferModel(TransferModel transferModel) {

        TransferRequest transferRequest = new TransferRequest();
        transferRequest.contactId = transferModel.getContact().getId();

        transferRequest.sourceCurrency = transferModel.getSourceCurrency().getCurrency().getId();
        transferRequest.sourceAmount = transferModel.getSendAmount();
        transferRequest.destCurrency = transferModel.getDestCurrency().getCurrency().getId();
        transferRequest.destAmount = transferModel.getReceiveAmount();
        transferRequest.savedAmount = transferModel.getSavedAmount();
        transferRequest.ourFee = transferModel.getOurFee();
        transferRequest.expressDelivery = transferModel.getExpressDelivery();
        transferRequest.referralBonus = transferModel.getReferralBonus();
        transferRequest.fromDate = transferModel.getFromDate();
        transferRequest.toDate = transferModel.getToDate();
        transferRequest.referenceNumber = transferModel.getReferenceNumber();

        return transferRequest;

    }

}

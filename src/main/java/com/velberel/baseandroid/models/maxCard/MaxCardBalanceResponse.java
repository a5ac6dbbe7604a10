/*
 * Receives a card balance reply from JSON. Gson @SerializedName maps capitalized keys such as
 * ReturnCode and CardBalance onto lower-camel fields.
 */
package com.velberel.baseandroid.models.maxCard;

import com.google.gson.annotations.SerializedName;

public class MaxCardBalanceResponse {
    @SerializedName("ReturnCode")
    private String returnCode;
    @SerializedName("ReturnDesc")
    private String returnDesc;
    @SerializedName("CardStatus")
    private String cardStatus;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Maps the stored code to an ISO name: "003", compared ignoring case, gives USD, and every
     * other value gives ILS. currencyCode must be non-null, because equalsIgnoreCase is called on
     * it.
     */
    public String getCurrencyCodeISO() {
        if (currencyCode.equalsIgnoreCase("003"))
            return "USD";
        else
            return "ILS";
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Double getCardBalance() {
        return cardBalance;
    }

    public void setCardBalance(Double cardBalance) {
        this.cardBalance = cardBalance;
    }

    /**
     * These fields are declared after the methods, which does not affect Gson mapping. cardBalance
     * is a boxed Double, so a missing key leaves it null.
     */
    @SerializedName("CurrencyCode")
    private String currencyCode;
    @SerializedName("CardBalance")
    private Double cardBalance;


}

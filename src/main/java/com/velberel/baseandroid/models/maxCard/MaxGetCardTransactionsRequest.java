/*
 * Request body: the card id from the base class plus a period and an actionType. Plain setters
 * store each value without checking format or order. actionType is 0 if never set.
 */
package com.velberel.baseandroid.models.maxCard;

/**
 * Asks for the card's transactions between two dates, each written as dd/MM/yyyy.
 */
public class MaxGetCardTransactionsRequest extends BaseMaxCardRequest {
    private int actionType;
    private String fromDate;
    private String toDate;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}

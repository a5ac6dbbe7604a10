package com.velberel.baseandroid.models.maxCard;

import java.util.List;

/**
 * The card's transactions in the requested period.
 */
public class MaxGetCardTransactionsResponse {
    private List<MaxCardTransaction> cardTransactions;

    public List<MaxCardTransaction> getCardTransactions() {
        return cardTransactions;
    }
}

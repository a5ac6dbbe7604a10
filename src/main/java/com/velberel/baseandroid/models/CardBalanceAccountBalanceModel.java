/*
 * Plain holder for an account balance, a card balance and a limit message; the balances default to
 * 0 and the message stays null until set.
 */
package com.velberel.baseandroid.models;

public class CardBalanceAccountBalanceModel {
    private double accountBalance;
    private double cardBalance;
    private String limitMessage;

    public double getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(double accountBalance) {
        this.accountBalance = accountBalance;
    }

    public double getCardBalance() {
        return cardBalance;
    }

    public void setCardBalance(double cardBalance) {
        this.cardBalance = cardBalance;
    }

    public String getLimitMessage() {
        return limitMessage;
    }

    public void setLimitMessage(String limitMessage) {
        this.limitMessage = limitMessage;
    }
}

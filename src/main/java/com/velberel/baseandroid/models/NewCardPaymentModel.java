/*
 * Holds two charge amounts as doubles: an extra charge for a card and a charge for next month,
 * each 0.0 until set.
 */
package com.velberel.baseandroid.models;

public class NewCardPaymentModel {

    private double extraChargeForCard;
    private double nextMonthCharge;

    public double getExtraChargeForCard() {
        return extraChargeForCard;
    }

    public void setExtraChargeForCard(double extraChargeForCard) {
        this.extraChargeForCard = extraChargeForCard;
    }

    public double getNextMonthCharge() {
        return nextMonthCharge;
    }

    public void setNextMonthCharge(double nextMonthCharge) {
        this.nextMonthCharge = nextMonthCharge;
    }
}

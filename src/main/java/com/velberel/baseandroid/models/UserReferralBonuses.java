/*
 * Holds a single first-remittance referral bonus amount, which reads 0 until set.
 */
package com.velberel.baseandroid.models;

public class UserReferralBonuses {
    private double firstRemittanceBonus;

    public double getFirstRemittanceBonus() {
        return firstRemittanceBonus;
    }

    public void setFirstRemittanceBonus(double firstRemittanceBonus) {
        this.firstRemittanceBonus = firstRemittanceBonus;
    }
}

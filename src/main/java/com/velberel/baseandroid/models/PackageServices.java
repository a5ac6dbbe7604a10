/*
 * Four boolean flags for package services: SIM card, credit card, monthly free remittance and free
 * remittance. The class is package-private, so only code in this package can name it, and every
 * flag is false until set.
 */
package com.velberel.baseandroid.models;

class PackageServices {

    private boolean simCard;
    private boolean creditCard;
    /**
     * This flag and freeRemittance are independent; setting one never changes the other.
     */
    private boolean freeRemittanceMonthly;
    private boolean freeRemittance;

    public boolean isCreditCard() {
        return creditCard;
    }

    public void setCreditCard(boolean creditCard) {
        this.creditCard = creditCard;
    }

    public boolean isSimCard() {
        return simCard;
    }

    public void setSimCard(boolean simCard) {
        this.simCard = simCard;
    }

    public boolean isFreeRemittanceMonthly() {
        return freeRemittanceMonthly;
    }

    public void setFreeRemittanceMonthly(boolean freeRemittanceMonthly) {
        this.freeRemittanceMonthly = freeRemittanceMonthly;
    }

    public boolean isFreeRemittance() {
        return freeRemittance;
    }

    public void setFreeRemittance(boolean freeRemittance) {
        this.freeRemittance = freeRemittance;
    }
}

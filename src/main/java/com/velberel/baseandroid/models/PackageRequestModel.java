/*
 * Carries two integer codes, a package type and a payment type; both stay 0 unless set.
 */
package com.velberel.baseandroid.models;

public class PackageRequestModel {

    private int packageType;
    private int paymentType;

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;

    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }
}

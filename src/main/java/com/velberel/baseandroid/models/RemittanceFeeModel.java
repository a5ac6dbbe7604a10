/*
 * Holds a percentage fee and a fixed fee as boxed Doubles, so either can be null when unset,
 * unlike a primitive double.
 */
package com.velberel.baseandroid.models;

public class RemittanceFeeModel {

    private Double percentFee;
    private Double fixFee;

    public Double getPercentFee() {
        return percentFee;
    }

    public void setPercentFee(Double percentFee) {
        this.percentFee = percentFee;
    }

    public Double getFixFee() {
        return fixFee;
    }

    public void setFixFee(Double fixFee) {
        this.fixFee = fixFee;
    }
}

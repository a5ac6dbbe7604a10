/*
 * Pairs a TransactionRestrictionModel with a monthly transaction amount, set either through the
 * two-argument constructor or through the setters.
 */
package com.velberel.baseandroid.models;

public class TransactionFeeWrapper {

    public TransactionFeeWrapper() {
    }

    public TransactionFeeWrapper(TransactionRestrictionModel transactionRestrictionModel, double monthlyTransactionAmount) {
        this.transactionRestrictionModel = transactionRestrictionModel;
        this.monthlyTransactionAmount = monthlyTransactionAmount;
    }

    private TransactionRestrictionModel transactionRestrictionModel;
    private double monthlyTransactionAmount;

    public TransactionRestrictionModel getTransactionRestrictionModel() {
        return transactionRestrictionModel;
    }

    public void setTransactionRestrictionModel(TransactionRestrictionModel transactionRestrictionModel) {
        this.transactionRestrictionModel = transactionRestrictionModel;
    }

    /**
     * The stored value keeps its sign, but the getter returns its magnitude: a stored -250.0 reads
     * as 250.0, so negative and positive stored values look the same through it.
     */
    public double getMonthlyTransactionAmount() {
        return Math.abs(monthlyTransactionAmount);
    }

    public void setMonthlyTransactionAmount(double monthlyTransactionAmount) {
        this.monthlyTransactionAmount = monthlyTransactionAmount;
    }
}

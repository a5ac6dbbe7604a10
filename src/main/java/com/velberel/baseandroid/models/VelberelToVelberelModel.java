/*
 * Describes a transfer to another user: a comment, an amount, a currency id, an N2NContact and the
 * N2NType that says how the contact is reached. Several constructors fill different subsets of
 * these fields, and setters cover the rest.
 */
package com.velberel.baseandroid.models;

public class VelberelToVelberelModel {

    private String comment;
    private double amount;
    private int currencyId;
    private N2NContact contact;
    private N2NType type;

    public VelberelToVelberelModel() {
    }


    /**
     * Stores the comment, amount, currency id, contact and type from its arguments.
     */
    public VelberelToVelberelModel(String comment,
            double amount,
            int currencyId,
            N2NContact contact,
            String facebookName,
            N2NType type) {

        this.comment = comment;
        this.amount = amount;
        this.currencyId = currencyId;
        this.contact = contact;
        this.type = type;
    }

    public N2NType getType() {
        return type;
    }

    public void setType(N2NType type) {
        this.type = type;
    }


    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public N2NContact getContact() {
        return contact;
    }

    public void setContact(N2NContact contact) {
        this.contact = contact;
    }


    /**
     * Sets only the comment and amount, leaving currencyId at 0 and contact and type null until
     * set.
     */
    public VelberelToVelberelModel(String comment, double amount) {
        this.comment = comment;
        this.amount = amount;
    }

    public VelberelToVelberelModel(String comment, double amount, String comment1) {
        this.amount = amount;
        this.comment = comment1;
    }
}

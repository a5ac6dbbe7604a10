/*
 * Holds a due date as text, an express cost as a float and an express flag stored as an int.
 */
package com.velberel.baseandroid.models;

public class Remittance {

	private String dueDate;
    private float expressCost;
    /**
     * This is an int rather than a boolean, and the class does not interpret its values.
     */
    private int expressEnabled;

    public int getExpressEnabled() {
        return expressEnabled;
    }

    public void setExpressEnabled(int expressEnabled) {
        this.expressEnabled = expressEnabled;
    }

    public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

    public float getExpressCost() {
        return expressCost;
    }

    public void setExpressCost(float expressCost) {
        this.expressCost = expressCost;
    }
}

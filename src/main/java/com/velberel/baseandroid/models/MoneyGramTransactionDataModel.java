/*
 * Holds three text values for a MoneyGram transaction: a receive code, a payment reference and the
 * total to pay.
 */
package com.velberel.baseandroid.models;

public class MoneyGramTransactionDataModel {

	private String receiveCode;
	private String paymentReference;
	/**
	 * The total is kept as a string, so no numeric parsing or rounding happens here.
	 */
	private String totalToPay;

	public String getReceiveCode() {
		return receiveCode;
	}

	public void setReceiveCode(String receiveCode) {
		this.receiveCode = receiveCode;
	}

	public String getPaymentReference() {
		return paymentReference;
	}

	public void setPaymentReference(String paymentReference) {
		this.paymentReference = paymentReference;
	}

	public String getTotalToPay() {
		return totalToPay;
	}

	public void setTotalToPay(String totalToPay) {
		this.totalToPay = totalToPay;
	}
}

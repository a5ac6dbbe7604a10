/*
 * Holds the answers of a form: integer selections for occupation, purpose of service, affinity,
 * politically exposed status, source of funds and money laundering. It also holds free-text
 * details for affinity, politically exposed status and source of funds. Values are stored exactly
 * as given, with no validation, and the class is Serializable so the whole object can be
 * serialized at once.
 */
package com.velberel.baseandroid.models;

import java.io.Serializable;

public class HighAmountFormModel implements Serializable {
    private String affinityDetailsString, politicallyExposedDetailsString, sourceOfFundsDetailsString;
    /**
     * With the no-argument constructor these ints stay 0 and the strings null until set.
     */
    private int occupationValue, purposeServiceValue, affinityValue, politicallyExposedValue, sourceOfFundsValue, moneyLaunderingValue;

    public HighAmountFormModel() {
    }

    /**
     * The parameter order differs from the field order: five ints come first, then the details in
     * the order politically exposed, affinity, source of funds, and moneyLaunderingValue comes
     * last. Swapping two of the String or int arguments still compiles, so callers must keep this
     * order.
     */
    public HighAmountFormModel(int occupationValue, int purposeServiceValue, int affinityValue, int politicallyExposedValue, int sourceOfFundsValue, String politicallyExposedDetailsString, String affinityDetailsString, String sourceOfFundsDetailsString, int moneyLaunderingValue) {
        this.occupationValue = occupationValue;
        this.purposeServiceValue = purposeServiceValue;
        this.affinityValue = affinityValue;
        this.politicallyExposedValue = politicallyExposedValue;
        this.sourceOfFundsValue = sourceOfFundsValue;
        this.politicallyExposedDetailsString = politicallyExposedDetailsString;
        this.affinityDetailsString = affinityDetailsString;
        this.sourceOfFundsDetailsString = sourceOfFundsDetailsString;
        this.moneyLaunderingValue = moneyLaunderingValue;
    }

    public int getOccupationValue() {
        return occupationValue;
    }

    public void setOccupationValue(int occupationValue) {
        this.occupationValue = occupationValue;
    }

    public int getPurposeServiceValue() {
        return purposeServiceValue;
    }

    public void setPurposeServiceValue(int purposeServiceValue) {
        this.purposeServiceValue = purposeServiceValue;
    }

    public int getAffinityValue() {
        return affinityValue;
    }

    public void setAffinityValue(int affinityValue) {
        this.affinityValue = affinityValue;
    }

    public int getPoliticallyExposedValue() {
        return politicallyExposedValue;
    }

    public void setPoliticallyExposedValue(int politicallyExposedValue) {
        this.politicallyExposedValue = politicallyExposedValue;
    }

    public int getSourceOfFundsValue() {
        return sourceOfFundsValue;
    }

    public void setSourceOfFundsValue(int sourceOfFundsValue) {
        this.sourceOfFundsValue = sourceOfFundsValue;
    }

    public String getPoliticallyExposedDetailsString() {
        return politicallyExposedDetailsString;
    }

    public void setPoliticallyExposedDetailsString(String politicallyExposedDetailsString) {
        this.politicallyExposedDetailsString = politicallyExposedDetailsString;
    }

    public String getAffinityDetailsString() {
        return affinityDetailsString;
    }

    public void setAffinityDetailsString(String affinityDetailsString) {
        this.affinityDetailsString = affinityDetailsString;
    }

    public String getSourceOfFundsDetailsString() {
        return sourceOfFundsDetailsString;
    }

    public void setSourceOfFundsDetailsString(String sourceOfFundsDetailsString) {
        this.sourceOfFundsDetailsString = sourceOfFundsDetailsString;
    }

    public int getMoneyLaunderingValue() {
        return moneyLaunderingValue;
    }

    public void setMoneyLaunderingValue(int moneyLaunderingValue) {
        this.moneyLaunderingValue = moneyLaunderingValue;
    }
}

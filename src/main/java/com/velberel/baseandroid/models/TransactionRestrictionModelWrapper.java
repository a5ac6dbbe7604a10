/*
 * Plain holder that pairs a TransactionRestrictionModel with a CurrencyModel and two display
 * strings, a time unit description and a restriction type name. It has no logic of its own: each
 * getter returns its field as last set, and unset fields are null.
 */
package com.velberel.baseandroid.models;

public class TransactionRestrictionModelWrapper {
    private TransactionRestrictionModel model;
    private CurrencyModel currencyModel;

    public TransactionRestrictionModel getModel() {
        return model;
    }

    public void setModel(TransactionRestrictionModel model) {
        this.model = model;
    }

    public CurrencyModel getCurrencyModel() {
        return currencyModel;
    }

    public void setCurrencyModel(CurrencyModel currencyModel) {
        this.currencyModel = currencyModel;
    }

    private String timeUnitDesc;
    private String restrictionTypeName;

    public String getTimeUnitDesc() {
        return timeUnitDesc;
    }

    public void setTimeUnitDesc(String timeUnitDesc) {
        this.timeUnitDesc = timeUnitDesc;
    }

    public String getRestrictionTypeName() {
        return restrictionTypeName;
    }

    public void setRestrictionTypeName(String restrictionTypeName) {
        this.restrictionTypeName = restrictionTypeName;
    }
}

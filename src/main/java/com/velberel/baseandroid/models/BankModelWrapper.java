/*
 * The getter returns the stored list itself, which is null until set.
 */
package com.velberel.baseandroid.models;

import java.util.List;

/**
 * The banks offered for a Masav authorization.
 */
public class BankModelWrapper {
    private List<BankModel> bankModelList;

    public List<BankModel> getBankModelList() {
        return bankModelList;
    }

    public void setBankModelList(List<BankModel> bankModelList) {
        this.bankModelList = bankModelList;
    }
}

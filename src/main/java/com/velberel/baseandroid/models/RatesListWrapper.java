package com.velberel.baseandroid.models;

import java.util.List;

/**
 * The current exchange rates, one currency each.
 */
public class RatesListWrapper {
    private List<CurrencyModel> list;

    public List<CurrencyModel> getList() {
        return list;
    }

    public void setList(List<CurrencyModel> list) {
        this.list = list;
    }
}

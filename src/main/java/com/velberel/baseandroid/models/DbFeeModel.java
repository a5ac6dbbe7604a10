/*
 * Pairs a service id with a map from string keys to float fee values; the constructor and setters
 * store the map as given, without copying it.
 */
package com.velberel.baseandroid.models;

import java.util.HashMap;

public class DbFeeModel {
    private HashMap<String, Float> fee;
    private int serviceId;

    public DbFeeModel(HashMap<String, Float> fee, int serviceId) {
        this.fee = fee;
        this.serviceId = serviceId;
    }

    public HashMap<String, Float> getFee() {
        return fee;
    }

    public void setFee(HashMap<String, Float> fee) {
        this.fee = fee;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }
}

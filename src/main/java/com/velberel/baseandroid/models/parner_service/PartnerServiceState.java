package com.velberel.baseandroid.models.parner_service;

/**
 * A state a partner pays out in. Pickers and their filters show the name.
 */
public class PartnerServiceState {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}

package com.velberel.baseandroid.models.parner_service;

/**
 * A city of a partner's state that has cash pickup points. Pickers and their filters show the
 * name.
 */
public class PartnerServiceCity {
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

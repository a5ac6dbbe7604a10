package com.velberel.baseandroid.models;

/**
 * One address suggestion from place autocomplete: the text shown to the user and the place id it
 * came with.
 */
public class AddressModel {
    private String description;
    private String placeId;

    public AddressModel(String description, String placeId) {
        this.description = description;
        this.placeId = placeId;
    }

    public String getDescription() {
        return description;
    }

    public String getPlaceId() {
        return placeId;
    }
}

package com.velberel.baseandroid.models.googlelocation;

/**
 * One autocomplete suggestion. Field names follow the places service's JSON keys.
 */
public class Prediction {
    private String description;
    private String place_id;

    public String getDescription() {
        return description;
    }

    public String getPlace_id() {
        return place_id;
    }
}

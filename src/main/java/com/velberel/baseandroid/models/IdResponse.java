package com.velberel.baseandroid.models;

/**
 * The id the server gave to what was just stored.
 */
public class IdResponse {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

package com.velberel.baseandroid.models;

/**
 * A bank a contact's account is held at, by the end point id it is served through.
 */
public class Bank {
    private int id;
    private String name;

    public Bank(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Takes the end point id, the same id a pickup method built from an end point gets.
     */
    public Bank(ServiceEndPoint serviceEndPoint) {
        this(serviceEndPoint.getEndPointId(), serviceEndPoint.getName());
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

package com.velberel.baseandroid.models;

/**
 * A geocoding query, already in query-string form, for example "address=12+Main+St".
 */
public class QueryRequest {
    private String adress;

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }
}

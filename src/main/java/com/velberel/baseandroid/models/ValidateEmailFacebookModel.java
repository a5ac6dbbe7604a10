package com.velberel.baseandroid.models;

/**
 * The Facebook id whose email is to be checked during registration.
 */
public class ValidateEmailFacebookModel {
    private String facebookId;

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }
}

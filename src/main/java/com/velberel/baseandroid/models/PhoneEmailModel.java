package com.velberel.baseandroid.models;

/**
 * The SMS code the user typed, with the phone number it was sent to and, during registration,
 * the email and Facebook id.
 */
public class PhoneEmailModel {
    private String code;
    private String phoneNumber;
    private String email;
    private String facebookId;

    public PhoneEmailModel(String code, String phoneNumber, String email, String facebookId) {
        this.code = code;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.facebookId = facebookId;
    }

    public String getCode() {
        return code;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookId() {
        return facebookId;
    }
}

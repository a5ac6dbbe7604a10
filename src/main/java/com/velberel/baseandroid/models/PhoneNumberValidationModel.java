/*
 * Carries a full phone number, a country ISO code and an id number, all as strings, for phone
 * number validation.
 */
package com.velberel.baseandroid.models;

public class PhoneNumberValidationModel {

    private String fullPhoneNumber;
    private String countryIso;
    private String idNumber;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public PhoneNumberValidationModel() {
    }

    /**
     * Stores the three values exactly as given, with no format checks.
     */
    public PhoneNumberValidationModel(
            String fullPhoneNumber,
            String countryIso,
            String idNumber) {

        this.fullPhoneNumber = fullPhoneNumber;
        this.countryIso = countryIso;
        this.idNumber = idNumber;
    }

    public String getFullPhoneNumber() {
        return fullPhoneNumber;
    }

    public void setFullPhoneNumber(String fullPhoneNumber) {
        this.fullPhoneNumber = fullPhoneNumber;
    }

    public String getCountryIso() {
        return countryIso;
    }

    public void setCountryIso(String countryIso) {
        this.countryIso = countryIso;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }
}

package com.velberel.baseandroid.models;

/**
 * The address given during registration. stateId is set only for countries that have states;
 * the tax fields only for users who pay tax elsewhere; email only by the new sign-up, which asks
 * for it together with the address.
 */
public class RegisterAddressModel {
    private String address;
    private String address2;
    private String city;
    private String zipCode;
    private int countryId;
    private int stateId;
    private String taxCitizenshipNumber;
    private String taxCitizenshipCountry;
    private String email;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public String getTaxCitizenshipNumber() {
        return taxCitizenshipNumber;
    }

    public void setTaxCitizenshipNumber(String taxCitizenshipNumber) {
        this.taxCitizenshipNumber = taxCitizenshipNumber;
    }

    public String getTaxCitizenshipCountry() {
        return taxCitizenshipCountry;
    }

    public void setTaxCitizenshipCountry(String taxCitizenshipCountry) {
        this.taxCitizenshipCountry = taxCitizenshipCountry;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}

/*
 * A mutable bag of form values with no logic of its own. Every field has one getter and one
 * setter, and no field depends on another, so the setters can be called in any order and any
 * subset. Nothing is checked, so a caller can store null, empty text or a negative position.
 */
package com.velberel.baseandroid.models;

/**
 * Credit KYC form values kept on the device between visits, keyed by name. The *Pos fields are the
 * positions chosen in the form's pickers.
 */
public class CreditKycSaveModel {
    /**
     * Each text field stays null until its setter is called, and its setter stores whatever it is
     * given, null and empty text included.
     */
    private String name;
    private String email;
    private String phoneNumber;
    private String street;
    private String city;
    /**
     * Each position field defaults to 0 when it is never set, so a missing value looks the same as
     * a choice of the first entry in the picker.
     */
    private int countryPos;
    /**
     * A date is held as three separate positions, not as a date value. Turning them back into a
     * day, month and year depends on the lists the pickers show when the form is restored.
     */
    private int dayPos;
    private int monthPos;
    private int yearPos;
    private String occupation;
    private String idNumber;
    private int nationalityPos;
    private int genderPos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCountryPos() {
        return countryPos;
    }

    public void setCountryPos(int countryPos) {
        this.countryPos = countryPos;
    }

    public int getDayPos() {
        return dayPos;
    }

    public void setDayPos(int dayPos) {
        this.dayPos = dayPos;
    }

    public int getMonthPos() {
        return monthPos;
    }

    public void setMonthPos(int monthPos) {
        this.monthPos = monthPos;
    }

    public int getYearPos() {
        return yearPos;
    }

    public void setYearPos(int yearPos) {
        this.yearPos = yearPos;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public int getNationalityPos() {
        return nationalityPos;
    }

    public void setNationalityPos(int nationalityPos) {
        this.nationalityPos = nationalityPos;
    }

    public int getGenderPos() {
        return genderPos;
    }

    public void setGenderPos(int genderPos) {
        this.genderPos = genderPos;
    }
}

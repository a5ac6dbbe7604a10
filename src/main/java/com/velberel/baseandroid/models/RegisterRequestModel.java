/*
 * Holds a new user's registration as plain get and set pairs, and no setter checks its argument,
 * so nothing here ensures a field is filled or well formed. Screens set fields one at a time and
 * the whole object becomes the request body. String fields never set stay null and int fields stay
 * 0. The two transient fields are skipped by Gson and by Java serialization, which is how they
 * stay out of the request.
 */
package com.velberel.baseandroid.models;

import android.net.Uri;

/**
 * A new user's registration, filled screen by screen. token is the push token. The Facebook image
 * and the popup flag only steer the registration screens and are not sent.
 */
public class RegisterRequestModel {
    private String email;
    private String password;
    private String firstName;
    private String lastName;
    private String phoneNumber;
    private String country;
    /**
     * Numeric id kept next to the country text above; if never set it stays 0 and is still
     * serialized as 0, not left out.
     */
    private int countryId;
    /**
     * Like countryId, an unset value goes out as 0.
     */
    private int prefixId;
    private String deviceId;
    private String device;
    private String token;
    private String referralCode;
    private String appVersion;
    /**
     * Held as an int rather than a boolean, so it is serialized as a number; 0 when never set.
     */
    private int isRemitance;
    private String facebookId;
    private String facebookToken;
    /**
     * Without transient this Android Uri would be written into the request too.
     */
    private transient Uri facebookImageUri;
    /**
     * Transient as well, so it serves only while the screens run and is not serialized.
     */
    private transient boolean showFacebookPopup;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getPrefixId() {
        return prefixId;
    }

    public void setPrefixId(int prefixId) {
        this.prefixId = prefixId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getIsRemitance() {
        return isRemitance;
    }

    public void setIsRemitance(int isRemitance) {
        this.isRemitance = isRemitance;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public Uri getFacebookImageUri() {
        return facebookImageUri;
    }

    public void setFacebookImageUri(Uri facebookImageUri) {
        this.facebookImageUri = facebookImageUri;
    }

    public boolean isShowFacebookPopup() {
        return showFacebookPopup;
    }

    public void setShowFacebookPopup(boolean showFacebookPopup) {
        this.showFacebookPopup = showFacebookPopup;
    }
}

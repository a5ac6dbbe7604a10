/*
 * Builds the body of one login call. The constructor fills in the device id and the device type
 * from the Context. The caller then sets only the credential fields that the chosen login type
 * needs. Fields that are never set stay null, and loginType stays 0.
 */
package com.velberel.baseandroid.models;

import android.content.Context;

import com.velberel.baseandroid.utils.DeviceInfoUtils;

/**
 * Credentials for one login attempt, with the device they are sent from. Which fields are set
 * depends on the login type: email and password, id number and phone number, or those plus the
 * SMS code.
 */
public class LoginRequestModel {
    private String email;
    private String password;
    private String secondPassword;
    private String idNumber;
    private String phoneNumber;
    private String pushToken;
    private String smsCode;
    /**
     * Defaults to 0, the first ordinal, when setLoginType is never called.
     */
    private int loginType;
    private String deviceId;
    private String device;

    /**
     * The Context is used only to read the device id through DeviceInfoUtils. deviceId and device
     * have no setters, so they keep the values set here for the life of the object.
     */
    public LoginRequestModel(Context context) {
        deviceId = DeviceInfoUtils.getDeviceId(context);
        // This is fixed text, the same for every request built on this client.
        device = "Android";
    }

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

    public String getSecondPassword() {
        return secondPassword;
    }

    public void setSecondPassword(String secondPassword) {
        this.secondPassword = secondPassword;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    /**
     * A LoginTypeEnum ordinal.
     */
    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDevice() {
        return device;
    }
}

/*
 * Bundles a password-setting request: the caller's email, new password and token, plus the push
 * token, phone number and device id that DeviceInfoUtils reads from the given Context at
 * construction.
 */
package com.velberel.baseandroid.models;

import android.content.Context;

import com.velberel.baseandroid.utils.DeviceInfoUtils;

public class SetPasswordRequest {
    private String email;
    private String password;
    private String token;

   /**
    * device already holds "Android" when this body runs, since field initializers execute before
    * the constructor body wherever they are declared. appVersion is the string form of a fixed
    * integer.
    */
   public SetPasswordRequest(String mEmail, String mPassword, String mToken, Context context) {
        this.email = mEmail;
        this.password = mPassword;
        this.token = mToken;
        this.pushToken = DeviceInfoUtils.getPushToken(context);
        this.phoneNumber = DeviceInfoUtils.getPhoneNumber(context);
        this.deviceId = DeviceInfoUtils.getDeviceId(context);
       this.appVersion = String.valueOf(74);
    }

    private String pushToken;

    private String device = "Android";

    private String phoneNumber;

    private String deviceId;

    private String appVersion;

    public String getToken() {
        return token;
    }

}

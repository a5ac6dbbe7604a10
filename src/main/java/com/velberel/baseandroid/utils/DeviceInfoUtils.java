/*
 * Provides device identity values. The device id comes from Settings.Secure.ANDROID_ID, with a
 * generated UUID kept in default shared preferences as a fallback. A phone number is stored once
 * in those same preferences, and a push token comes from InstanceID.
 */
package com.velberel.baseandroid.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class DeviceInfoUtils {

    public static String getDeviceId(Context context) {
        String myUUID = "";
        if (UtilsBase.isNullOrEmpty(myUUID)) {
            // ANDROID_ID is tried first; the preference fallback below runs only when this returns
            // null.
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            myUUID = deviceId;
        }

        // Only null triggers the fallback; an empty ANDROID_ID string is returned unchanged.
        if (myUUID == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            myUUID = prefs.getString("myUUID", null);
            if (myUUID == null) {
                myUUID = UtilsBase.createNewUUID();
                // Saving the generated UUID under "myUUID" makes later calls on the same install
                // return the same value.
                prefs.edit().putString("myUUID", myUUID).apply();
            }
        }

        return myUUID;
    }

    public static String getPhoneNumber(Context context) {
        String myPhoneNumber = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        myPhoneNumber = prefs.getString("userPhoneNumber", null);

        return myPhoneNumber;
    }

    /**
     * Write-once: if a number is already stored, it is returned and the argument is ignored. For
     * example, with "123" stored, a call with "456" returns "123".
     */
    public static String setPhoneNumber(Context context, String phoneNumber) {
        String myPhoneNumber = getPhoneNumber(context);
        if(myPhoneNumber != null){
            return myPhoneNumber;
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            prefs.edit().putString("userPhoneNumber", phoneNumber).apply();
        }

        return phoneNumber;
    }

    public static String getPushToken(Context context) {
        InstanceID instanceID = InstanceID.getInstance(context);
        String device_token = null;
        try {
            // If the token request throws IOException, the method returns null.
            device_token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
        } catch (IOException e) {
            // no token available
        }
        return device_token;
    }
}

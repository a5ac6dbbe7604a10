/*
 * Holds a user's notification switches and profile details and converts them to and from database
 * rows. getValues builds a row keyed by the active user's id from Shared, storing booleans as 1 or
 * 0 and the birth date as epoch milliseconds. createFromCursor reads such a row back by column
 * position. defaultModel supplies a fresh starting model.
 */
package com.velberel.baseandroid.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.velberel.baseandroid.utils.Shared;

import java.util.Date;

public class SettingsModel {
    private boolean push;
    private boolean sms;
    private boolean email;
    private boolean sound;
    private String currency;
    private String gender;
    private Date birthDate;
    private String passport;
    private String address;

    public boolean isPush() {
        return push;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public boolean isSms() {
        return sms;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public boolean isEmail() {
        return email;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * passport and address stay null, and the birth date is the moment of the call.
     */
    public static SettingsModel defaultModel() {
        SettingsModel model = new SettingsModel();
        model.setPush(true);
        model.setSms(true);
        model.setEmail(true);
        model.setSound(true);
        model.setCurrency("PHP");
        model.setGender("Female");
        model.setBirthDate(new Date());
        return model;
    }

    /**
     * Columns are read by index, so the query must select push, sms, email, sound, currency,
     * gender, birthday, passport and address in exactly that order, at positions 0 to 8. Any
     * positive int counts as true. A stored birthday of 0 comes back as a Date at the epoch start,
     * not as null.
     */
    public static SettingsModel createFromCursor(Cursor cursor) {
        SettingsModel model = new SettingsModel();
        boolean push = cursor.getInt(0) > 0;
        model.setPush(push);
        model.setSms(cursor.getInt(1) > 0);
        model.setEmail(cursor.getInt(2) > 0);
        model.setSound(cursor.getInt(3) > 0);
        model.setCurrency(cursor.getString(4));
        model.setGender(cursor.getString(5));
        model.setBirthDate(new Date(cursor.getLong(6)));
        model.setPassport(cursor.getString(7));
        model.setAddress(cursor.getString(8));
        return model;
    }

    public ContentValues getValues() {
        ContentValues values = new ContentValues();
        // An active user must be set in Shared at call time, because the row is keyed by that
        // user's id.
        values.put("id", Shared.getInstance().getActiveUser().getId());
        values.put("push", boolToInt(isPush()));
        values.put("sms", boolToInt(isSms()));
        values.put("email", boolToInt(isEmail()));
        values.put("sound", boolToInt(isSound()));
        values.put("currency", getCurrency());
        values.put("gender", getGender());
        // A null birth date is stored as 0L, which createFromCursor turns into the epoch start.
        values.put("birthday", getBirthDate() != null ? getBirthDate().getTime() : 0L);
        values.put("passport", getPassport());
        values.put("address", getAddress());
        return values;
    }

    private int boolToInt(boolean value) {
        return value ? 1 : 0;
    }
}

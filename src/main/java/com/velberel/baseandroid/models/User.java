package com.velberel.baseandroid.models;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The logged-in user as kept in the local users table. KYC status and the referral figures come
 * with each login and are kept in memory only.
 */
public class User {
    private String id;
    private String email;
    private String firstName;
    private String lastName;
    private String contactId;
    private String phoneNumber;
    private int kycStatus;
    private double referralBonus;
    private int friendsDownloaded;
    private int friendsSent;

    /**
     * Columns are read by position, in the order DatabaseManager selects them: email, first_name,
     * last_name, id, contactId, phone_number.
     */
    public static User createFromCursor(Cursor cursor) {
        User user = new User();
        user.setEmail(cursor.getString(0));
        user.setFirstName(cursor.getString(1));
        user.setLastName(cursor.getString(2));
        user.setId(cursor.getString(3));
        user.setContactId(cursor.getString(4));
        user.setPhoneNumber(cursor.getString(5));
        return user;
    }

    /**
     * A users table row without the active flag, which addUser sets.
     */
    public ContentValues getValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("first_name", firstName);
        values.put("last_name", lastName);
        values.put("email", email);
        values.put("contactId", contactId);
        values.put("phone_number", phoneNumber);
        return values;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * 0 means no documents sent yet and 2 means approved.
     */
    public int getKycStatus() {
        return kycStatus;
    }

    public void setKycStatus(int kycStatus) {
        this.kycStatus = kycStatus;
    }

    public void setReferralBonus(double referralBonus) {
        this.referralBonus = referralBonus;
    }

    public void setFriendsDownloaded(int friendsDownloaded) {
        this.friendsDownloaded = friendsDownloaded;
    }

    public void setFriendsSent(int friendsSent) {
        this.friendsSent = friendsSent;
    }
}

/*
 * Holds a request record: a user id both as a java.sql.Blob and as a string, an int status, date
 * and url strings, and an optional email. The two constructors differ only in email, and the
 * five-argument one leaves email null. Nothing here converts between the Blob and string ids, so
 * callers must keep the two in agreement themselves.
 */
package com.velberel.baseandroid.models;

import java.sql.Blob;

public class MasavRequestModel {
    private Blob userId;
    private String userIdString, date, url, email;
    private int status;

    public MasavRequestModel() {
    }

    public MasavRequestModel(Blob userId, String userIdString, int status, String date, String url) {
        this.userId = userId;
        this.userIdString = userIdString;
        this.status = status;
        this.date = date;
        this.url = url;
    }

    public MasavRequestModel(Blob userId, String userIdString, int status, String date, String url, String email) {
        this.userId = userId;
        this.userIdString = userIdString;
        this.status = status;
        this.date = date;
        this.url = url;
        this.email = email;
    }

    public String getUserIdString() {
        return userIdString;
    }

    public void setUserIdString(String userIdString) {
        this.userIdString = userIdString;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Blob getUserId() {
        return userId;
    }

    public void setUserId(Blob userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

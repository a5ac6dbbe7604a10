package com.velberel.baseandroid.models;

/**
 * The logged-in user's current password and the new one, both as typed.
 */
public class ChangePasswordRequest {

    private String oldPassword;
    private String newPassword;

    public ChangePasswordRequest(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}

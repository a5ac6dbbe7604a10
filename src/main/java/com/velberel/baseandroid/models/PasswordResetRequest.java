/*
 * Holds an email and passport digits for a password reset, with value equality over both fields.
 */
package com.velberel.baseandroid.models;

public class PasswordResetRequest {
    private String email;
    private String passportDigits;

    public void setEmail(String email) {
        this.email = email;
    }
    public void setPassportDigits(String digits) {
        this.passportDigits = digits;
    }
    
    public String getEmail() {
        return email;
    }

    public String getPassportDigits() {
        return passportDigits;
    }

    /**
     * Requires the exact same class, so a subclass instance is never equal; two null fields count
     * as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PasswordResetRequest that = (PasswordResetRequest) o;

        if (email != null ? !email.equals(that.email) : that.email != null) return false;
        return passportDigits != null ? passportDigits.equals(that.passportDigits) : that.passportDigits == null;

    }

    @Override
    public int hashCode() {
        // Uses 0 for a null field and a factor of 31, matching equals; for example, both fields
        // null gives 0.
        int result = email != null ? email.hashCode() : 0;
        result = 31 * result + (passportDigits != null ? passportDigits.hashCode() : 0);
        return result;
    }
}

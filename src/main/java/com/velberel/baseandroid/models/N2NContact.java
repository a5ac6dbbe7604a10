package com.velberel.baseandroid.models;

/**
 * Someone money can be sent to inside the app: an app user, a Facebook friend or an address book
 * entry. externalId is the phone number or Facebook id the transfer is addressed to.
 */
public class N2NContact implements Comparable<N2NContact> {
    private String name;
    private String displayName;
    private String userId;
    private String externalId;
    private String facebookId;
    private String avatar;

    public N2NContact() {
    }

    /**
     * For an address book entry: the name is also the display name and the phone number is the
     * external id.
     */
    public N2NContact(String name, String phone) {
        this.name = name;
        this.displayName = name;
        this.externalId = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    /**
     * The address book photo's content URI as text, or null.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Alphabetical by display name, ignoring case. Contacts without a display name come last.
     */
    @Override
    public int compareTo(N2NContact other) {
        if (displayName == null) {
            return other.displayName == null ? 0 : 1;
        }
        if (other.displayName == null) {
            return -1;
        }
        return displayName.compareToIgnoreCase(other.displayName);
    }
}

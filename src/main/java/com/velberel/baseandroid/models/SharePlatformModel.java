package com.velberel.baseandroid.models;

/**
 * Tells the server the user shared the app, and where.
 */
public class SharePlatformModel {
    public static final int UNKNOWN = 0;
    public static final int FACEBOOK_ID = 1;

    private int platformId;

    public SharePlatformModel(int platformId) {
        this.platformId = platformId;
    }

    public int getPlatformId() {
        return platformId;
    }
}

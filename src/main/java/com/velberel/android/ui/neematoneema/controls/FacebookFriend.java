package com.velberel.android.ui.neematoneema.controls;

import android.graphics.Bitmap;

/**
 * A Facebook friend of the user: the id and name from the Graph API, and the profile picture once
 * FriendsListControl has loaded it.
 */
public class FacebookFriend {
    private String id;
    private String name;
    private Bitmap bitmap;

    public FacebookFriend(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

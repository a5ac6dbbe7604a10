package com.velberel.baseandroid.models;

/**
 * The user's Facebook login, sent so friends who use the app can be matched. friends is the Graph
 * API friends reply as JSON text.
 */
public class FacebookModel {
    private String userId;
    private String token;
    private String friends;
    private String name;

    public FacebookModel(String userId, String token, String friends, String name) {
        this.userId = userId;
        this.token = token;
        this.friends = friends;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getFriends() {
        return friends;
    }

    public String getName() {
        return name;
    }
}

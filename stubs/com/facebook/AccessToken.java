// Stand-in for the Facebook Android SDK (com.facebook.AccessToken): the signed-in Facebook user's
// token, kept in memory. Nobody is signed in unless a login here succeeds (see LoginManager).
package com.facebook;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    /**
     * Arguments in the SDK's order; the application id is not used by anything here.
     */
    public AccessToken(String accessToken, String applicationId, String userId) {
        this.token = accessToken;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}

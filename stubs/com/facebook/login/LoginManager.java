// Stand-in for the Facebook Android SDK (com.facebook.login.LoginManager). There is no Facebook app
// or site to sign in with on this machine, so a login ends in an error, unless a test has set the
// result of the next login (setNextLoginResult).
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginResult nextLoginResult;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * The user the next login signs in (used once).
     */
    public void setNextLoginResult(LoginResult result) {
        nextLoginResult = result;
    }

    /**
     * Answers later on the main thread, as the SDK does when its login screen returns. A success
     * makes the result's token the current one.
     */
    public void logIn(final FacebookCallback<LoginResult> callback) {
        final LoginResult result = nextLoginResult;
        nextLoginResult = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    AccessToken.setCurrentAccessToken(result.getAccessToken());
                }
                if (callback == null) {
                    return;
                }
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(new FacebookException("Facebook login is not available on this machine"));
                }
            }
        });
    }
}

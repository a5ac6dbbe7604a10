// Stand-in for the Facebook Android SDK (com.facebook.login.LoginManager). A login signs in the
// Facebook account of this device (FacebookSdk.account) with its token, unless a test has set an
// error for the next call (FacebookSdk.setNextError).
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Properties;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Answers later on the main thread, as the SDK does when its login screen returns. A success
     * makes the result's token the current one.
     */
    public void logIn(final FacebookCallback<LoginResult> callback) {
        final FacebookException error = FacebookSdk.takeNextError();
        Properties account = FacebookSdk.account();
        final LoginResult result = new LoginResult(
                new AccessToken(account.getProperty("token"), null, account.getProperty("id")));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    AccessToken.setCurrentAccessToken(result.getAccessToken());
                }
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(error);
                }
            }
        });
    }
}

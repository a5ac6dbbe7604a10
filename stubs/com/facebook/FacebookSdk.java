// Stand-in for the Facebook Android SDK (com.facebook.FacebookSdk). Nothing here sends requests,
// so there is nothing to log. It reads the Facebook account signed in on this device from
// stubs/com/facebook/account.properties, and keeps the error a test sets for the next call.
package com.facebook;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public final class FacebookSdk {

    private static FacebookException nextError;

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }

    /**
     * The account's id, token, name, email and friends, read from the project's folder (the
     * working folder of the build and of the app's start).
     */
    public static Properties account() {
        Properties account = new Properties();
        try (InputStream in = new FileInputStream("stubs/com/facebook/account.properties")) {
            account.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return account;
    }

    /**
     * The next log-in, share or Graph request ends in this error instead (used once).
     */
    public static void setNextError(FacebookException error) {
        nextError = error;
    }

    public static FacebookException takeNextError() {
        FacebookException error = nextError;
        nextError = null;
        return error;
    }
}

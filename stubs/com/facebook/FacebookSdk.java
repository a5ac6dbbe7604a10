// Stand-in for the Facebook Android SDK (com.facebook.FacebookSdk). Nothing here sends requests,
// so there is nothing to log.
package com.facebook;

public final class FacebookSdk {

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }
}

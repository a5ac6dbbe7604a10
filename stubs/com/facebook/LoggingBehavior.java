// Stand-in for the Facebook Android SDK (com.facebook.LoggingBehavior).
package com.facebook;

public enum LoggingBehavior {
    REQUESTS
}

// Stand-in for the Facebook Android SDK (com.facebook.appevents.AppEventsLogger): app events are
// recorded nowhere.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context, String applicationId) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
    }
}

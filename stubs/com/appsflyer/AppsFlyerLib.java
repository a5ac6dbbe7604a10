// Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib): attribution and events are
// recorded nowhere.
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setCustomerUserId(String id) {
    }

    public void setUserEmails(AppsFlyerProperties.EmailsCryptType cryptMethod, String... emails) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }
}

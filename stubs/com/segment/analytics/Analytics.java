// Stand-in for the Segment Android SDK (com.segment.analytics.Analytics): identify calls are
// recorded nowhere.
package com.segment.analytics;

import android.content.Context;

public class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    public static Analytics with(Context context) {
        return INSTANCE;
    }

    public void identify(String userId, Traits newTraits, Options options) {
    }
}

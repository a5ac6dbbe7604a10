// Stand-in for the Mixpanel Android SDK (com.mixpanel.android.mpmetrics.MixpanelAPI): events and
// profiles are recorded nowhere.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * Each getInstance call builds a fresh object, unlike the SDK, which reuses one per token; every
 * method here, People's too, ignores its arguments.
 */
public class MixpanelAPI {

    public interface People {
        void identify(String distinctId);

        void initPushHandling(String senderID);

        void set(JSONObject properties);

        void setMap(Map<String, Object> properties);
    }

    private final People people = new People() {
        @Override
        public void identify(String distinctId) {
        }

        @Override
        public void initPushHandling(String senderID) {
        }

        @Override
        public void set(JSONObject properties) {
        }

        @Override
        public void setMap(Map<String, Object> properties) {
        }
    };

    public static MixpanelAPI getInstance(Context context, String token) {
        return new MixpanelAPI();
    }

    public People getPeople() {
        return people;
    }

    public void alias(String alias, String original) {
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void flush() {
    }

    public void reset() {
    }
}

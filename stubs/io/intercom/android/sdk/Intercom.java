// Stand-in for the Intercom Android SDK (io.intercom.android.sdk.Intercom): there is no Intercom
// workspace to reach from this machine, so users, events and the messenger go nowhere.
package io.intercom.android.sdk;

import io.intercom.android.sdk.identity.Registration;

import java.util.Map;

public class Intercom {

    private static final Intercom CLIENT = new Intercom();

    public static Intercom client() {
        return CLIENT;
    }

    public void registerIdentifiedUser(Registration registration) {
    }

    public void registerUnidentifiedUser() {
    }

    public void updateUser(UserAttributes userAttributes) {
    }

    public void logEvent(String name, Map<String, ?> metaData) {
    }

    public void displayMessenger() {
    }

    public void handlePushMessage() {
    }

    public void reset() {
    }
}

// Stand-in for the Intercom Android SDK (io.intercom.android.sdk.identity.Registration): the user
// to register goes nowhere, as the stand-in Intercom sends nothing.
package io.intercom.android.sdk.identity;

import io.intercom.android.sdk.UserAttributes;

public class Registration {

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        return this;
    }

    public Registration withEmail(String email) {
        return this;
    }

    public Registration withUserAttributes(UserAttributes userAttributes) {
        return this;
    }
}

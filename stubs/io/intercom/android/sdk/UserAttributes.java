// Stand-in for the Intercom Android SDK (io.intercom.android.sdk.UserAttributes): the attributes go
// nowhere, as the stand-in Intercom sends nothing.
package io.intercom.android.sdk;

import java.util.Map;

public class UserAttributes {

    public static class Builder {

        public Builder withCustomAttributes(Map<String, ?> attributes) {
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes();
        }
    }
}

// Stand-in for the Segment Android SDK (com.segment.analytics.Traits): a user's traits under
// Segment's keys.
package com.segment.analytics;

import java.util.LinkedHashMap;

public class Traits extends LinkedHashMap<String, Object> {

    public Traits putFirstName(String firstName) {
        put("firstName", firstName);
        return this;
    }

    public Traits putLastName(String lastName) {
        put("lastName", lastName);
        return this;
    }

    public Traits putEmail(String email) {
        put("email", email);
        return this;
    }
}

// Stand-in for the Segment Android SDK (com.segment.analytics.Properties): an event's properties,
// a map that also gives itself as JSON.
package com.segment.analytics;

import org.json.JSONObject;

import java.util.LinkedHashMap;

public class Properties extends LinkedHashMap<String, Object> {

    public JSONObject toJsonObject() {
        return new JSONObject(this);
    }
}

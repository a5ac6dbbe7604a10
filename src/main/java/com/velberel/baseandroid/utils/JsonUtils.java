/*
 * Gson wrappers for parsing and formatting, plus a conversion from JSONObject to Bundle.
 */
package com.velberel.baseandroid.utils;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.velberel.baseandroid.models.ErrorModel;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * One Gson instance shared by every call; Gson is thread-safe once built.
     */
    private static final Gson gson = new GsonBuilder().create();

    public static <T> T parse(String content, Class<T> type) {
        // Unlike parseServerErrorResponse, malformed JSON here throws JsonSyntaxException to the
        // caller.
        return gson.fromJson(content, type);
    }

    public static String format(Object object) {
        return gson.toJson(object);
    }

    public static ErrorModel parseServerErrorResponse(String response) {
        try {
            return gson.fromJson(response, ErrorModel.class);
        } catch (JsonSyntaxException e) {
            // Malformed JSON yields the shared UNKNOWN_ERROR_MODEL instead of an exception.
            return ErrorModel.UNKNOWN_ERROR_MODEL;
        }
    }

    public static Bundle jsonToBundle(JSONObject facebookJson) throws JSONException {
        Bundle facebookBundle = new Bundle();
        Iterator<String> keys = facebookJson.keys();
        while(keys.hasNext()) {
            String key = keys.next();
            // getString turns non-string values into text, so a number 5 becomes "5" and a nested
            // object becomes its JSON text; every Bundle value ends up a String.
            String value = facebookJson.getString(key);
            facebookBundle.putString(key, value);
        }

        return facebookBundle;
    }
}

// Stand-in for the Facebook Android SDK (com.facebook.GraphRequest). Nothing is sent: the paths that
// the app asks, "me" and "me/friends", answer from the Facebook account of this device
// (FacebookSdk.account), with the fields that the app reads, unless a test has set an error for the
// next call (FacebookSdk.setNextError).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers on the main thread, as the SDK does.
     */
    public void executeAsync() {
        final GraphResponse response;
        FacebookException error = FacebookSdk.takeNextError();
        if (accessToken == null) {
            response = new GraphResponse(null, new FacebookRequestError("An active access token must be used"));
        } else if (error != null) {
            response = new GraphResponse(null, new FacebookRequestError(error.getMessage()));
        } else {
            response = new GraphResponse(answer(normalize(graphPath)), null);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    /**
     * "me": the account's id, name and email; "me/friends": its friends' ids and names.
     */
    private static JSONObject answer(String path) {
        Properties account = FacebookSdk.account();
        try {
            if (path.equals("me")) {
                return new JSONObject().put("id", account.getProperty("id"))
                        .put("name", account.getProperty("name")).put("email", account.getProperty("email"));
            }
            JSONArray friends = new JSONArray();
            for (String friend : account.getProperty("friends").split(",")) {
                String[] idAndName = friend.trim().split(" ", 2);
                friends.put(new JSONObject().put("id", idAndName[0]).put("name", idAndName[1]));
            }
            return new JSONObject().put("data", friends);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String normalize(String graphPath) {
        return graphPath != null && graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
    }
}

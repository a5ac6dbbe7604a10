// Stand-in for the Facebook Android SDK (com.facebook.GraphRequest). Nothing is sent: Facebook's
// Graph API can't be reached from this machine, so a request answers with an error, as the SDK
// does without a connection, unless a test has put an answer for its path (putTestAnswer).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static final Map<String, JSONObject> TEST_ANSWERS = new HashMap<>();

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

    /**
     * The answer requests for graphPath (e.g. "me", "/me/friends") get from now on; null removes it.
     */
    public static void putTestAnswer(String graphPath, JSONObject answer) {
        TEST_ANSWERS.put(normalize(graphPath), answer);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers on the main thread, as the SDK does.
     */
    public void executeAsync() {
        final GraphResponse response;
        JSONObject answer = TEST_ANSWERS.get(normalize(graphPath));
        if (accessToken == null) {
            response = new GraphResponse(null, new FacebookRequestError("An active access token must be used"));
        } else if (answer != null) {
            response = new GraphResponse(answer, null);
        } else {
            response = new GraphResponse(null, new FacebookRequestError("Facebook can't be reached from this machine"));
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

    private static String normalize(String graphPath) {
        return graphPath != null && graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
    }
}

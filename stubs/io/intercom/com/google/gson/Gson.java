// Stand-in for the Gson copy inside the Intercom Android SDK (io.intercom.com.google.gson.Gson):
// hands on to the real Gson (com.google.gson.Gson is final, so this wraps it).
package io.intercom.com.google.gson;

public final class Gson {

    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}

/*
 * A JSON request whose headers are fixed at construction: the logged-in access token as
 * Authorization, when present, and the device language as locale. The body string set through
 * setBody is sent as application/json. The reply is decoded as UTF-8 and mapped by Gson to the
 * listener's type argument, then handed to onResponse with a null error, while Volley errors reach
 * the listener's onErrorResponse.
 */
package com.velberel.android.connection;

import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velberel.android.Application;
import com.velberel.baseandroid.utils.Shared;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class HttpRequest<T> extends Request<T>
{
    private final static String TAG = "HttpRequest";
    private final HttpListener<T> mListener;
    private final Gson gson = new Gson();
    /**
     * Filled at construction, so a token obtained after this request was created is not sent by
     * it.
     */
    private final Map<String, String> headers;
    private String body = "";

    HttpRequest(String url, int method, HttpListener<T> listener, int timeout, Application application)
    {
        super(method, url, listener);
        // One retry with backoff 1.0 gives two attempts; with the 20 000 ms default the second
        // attempt waits 40 000 ms.
        setRetryPolicy(new DefaultRetryPolicy(timeout, 1, 1.0f));
        mListener = listener;
        headers = new HashMap<>();
        if (Shared.getInstance().getLoginResponse() != null)
            addHeader("Authorization", Shared.getInstance().getLoginResponse().getToken().getAccessToken());
        String language = application.getResources().getConfiguration().locale.getLanguage();
        addHeader("locale", language);
    }

    HttpRequest(String url, int method, HttpListener<T> listener, Application application)
    {
        this(url, method, listener, 20_000, application); // Default to 20 seconds
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError
    {
        return headers;
    }

    private void addHeader(String key, String value)
    {
        headers.put(key, value);
    }

    @Override
    public byte[] getBody() throws AuthFailureError
    {
        Log.d(TAG, "getting body");
        // The empty default body yields zero bytes; String.getBytes uses the platform charset,
        // UTF-8 on Android.
        return body.getBytes();
    }

    @Override
    protected void deliverResponse(T response) {
        try {
            mListener.onResponse(response, null);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response)
    {
        try
        {
            String json = new String(response.data, "UTF-8");
            Log.d(TAG, json);
            // Uses a plain Gson, not NetModule's underscore naming, so JSON keys must match the
            // field names exactly.
            return Response.success(
                    gson.fromJson(json, mListener.getTypeParameterClass()),
                    HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException e)
        {
            // A ParseError carries no networkResponse, so HttpListener reports it with the generic
            // -1 fallback.
            return Response.error(new ParseError(e));
        }
        catch (JsonSyntaxException e)
        {
            return Response.error(new ParseError(e));
        }
    }

    public void setBody(String body)
    {
        // Call before the request is queued, because Volley reads getBody when it sends.
        this.body = body;
    }

    @Override
    public String getBodyContentType()
    {
        return "application/json";
    }

}

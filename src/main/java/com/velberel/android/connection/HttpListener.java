/*
 * Turns both outcomes of a Volley request into one call, onResponse(response, error). Subclasses
 * fix T as a concrete type argument, which the request classes read through getTypeParameterClass
 * to pick the Gson target. On failure, onErrorResponse decodes the server's JSON error body into
 * an ErrorModel, or builds one with code -1 when that fails, and passes it with a null response.
 */
package com.velberel.android.connection;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.velberel.android.ui.MainActivity;
import com.velberel.baseandroid.models.ErrorModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;

public abstract class HttpListener<T> implements Response.ErrorListener
{
    private static final String TAG = "HttpListener";
    /**
     * Stays null when the no-argument constructor is used; it is read only to decide whether to
     * show the session-expired popup.
     */
    private Activity mActivity;

    public HttpListener()
    {

    }

    public HttpListener(Activity activity)
    {
        mActivity = activity;
    }

    /**
     * Works only when the runtime class extends HttpListener directly with a plain class argument,
     * e.g. new HttpListener<Foo>(){…} yields Foo; a deeper subclass or a parameterized argument
     * such as List<Foo> makes a cast here throw.
     */
    public Class<T> getTypeParameterClass()
    {
        Type type = getClass().getGenericSuperclass();
        ParameterizedType paramType = (ParameterizedType) type;
        return (Class<T>) paramType.getActualTypeArguments()[0];
    }

    public abstract void onResponse(T response, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException;

    @Override
    public void onErrorResponse(VolleyError error)
    {
        boolean responded = false;
        try
        {
            Log.e(TAG, "ERROR: " + error.getMessage());
            // networkResponse is null when no reply arrived, for example with no connection, so
            // the NullPointerException here routes to the fallback below.
            String json = new String(error.networkResponse.data);
            Log.e(TAG, json);
            ErrorModel errorModel = new Gson().fromJson(json, ErrorModel.class);
            // Gson returns null for an empty body, which is sent to the same fallback.
            if (errorModel == null)
            {
                throw new JSONException("Empty error body");
            }
            // Set before delivery so an exception thrown by the subclass or the popup is only
            // logged, and the listener is never called a second time with the fallback.
            responded = true;
            onResponse(null, errorModel);
            // -55: session expired
            if (errorModel.getErrorCode() == ErrorModel.ACCESS_TOKEN_IS_INVALID && mActivity != null && mActivity.getClass() == MainActivity.class)
            {
                ((MainActivity)mActivity).showSessionExpiredPopup(errorModel);
            }


        }
        catch (Exception e)
        {
            if (responded)
            {
                Log.e(TAG, "Exception thrown in http listener", e);
                return;
            }
            Log.d(TAG, "Failed parsing json");
            ErrorModel errorModel = new ErrorModel();
            errorModel.setErrorCode(-1);
            errorModel.setDescription(error instanceof NoConnectionError ? "No internet connection. Please check your internet settings and try again." : "Something went wrong.  Please contact Customer Support");
            try {
                onResponse(null, errorModel);
            } catch (JSONException | PackageManager.NameNotFoundException e1) {
                Log.e(TAG, "Exception thrown in http listener", e1);
            }
        }
    }
}

/*
 * Uploads one file as a multipart POST under the part name "file", sending the Authorization token
 * when a login exists. The entity is built once in the constructor, so getBodyContentType and
 * getBody describe the same boundary. The reply is decoded with the charset from its headers,
 * mapped by Gson to the listener's type argument and delivered like HttpRequest's.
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
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velberel.baseandroid.utils.Shared;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;

class MultipartRequest<T> extends Request<T>
{
    private final HttpListener<T> mListener;
    private final File mFilePart;
    private HttpEntity multipartEntity;
    private final Map<String, String> headers;
    /**
     * Used only inside buildMultipartEntity; the request keeps the built entity, not the builder.
     */
    private MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
    private final Gson gson = new Gson();

    private final static String FILE_PART_NAME = "file";
    private static final String STRING_PART_NAME = "text";
    private static final String TAG = "MULTIPART_REQUEST";

    MultipartRequest(String url, File file, HttpListener<T> listener)
    {
        super(Method.POST, url, listener);

        mListener = listener;
        mFilePart = file;
        headers = new HashMap<>();
        // Unlike HttpRequest, no locale header is added.
        if (Shared.getInstance().getLoginResponse() != null)
            addHeader("Authorization", Shared.getInstance().getLoginResponse().getToken().getAccessToken());
        // Must run in the constructor, because getBodyContentType and getBody dereference
        // multipartEntity without a null check.
        buildMultipartEntity();
        // The same 20 s with one retry as HttpRequest's default: the first try waits 20 s and the
        // retry waits 40 s, so a photo has time to go up on a slow link.
        setRetryPolicy(new DefaultRetryPolicy(20_000, 1, 1.0f));
    }

    private void buildMultipartEntity()
    {
        // FileBody sends the file's name as the part filename and reads the file's bytes when the
        // entity is written.
        entityBuilder.addPart(FILE_PART_NAME, new FileBody(mFilePart, ContentType.MULTIPART_FORM_DATA));
        multipartEntity = entityBuilder.build();
    }

    @Override
    public String getBodyContentType()
    {
        // The value includes the boundary the builder generated, as in multipart/form-data;
        // boundary=…, and it must match the separators getBody writes.
        return multipartEntity.getContentType().getValue();
    }

    void addHeader(String key, String value)
    {
        headers.put(key, value);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError
    {
        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError
    {
        // The whole file is copied into memory on every call, including the retry attempt, since
        // writeTo reads the file again.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try
        {
            multipartEntity.writeTo(bos);
        }
        catch (IOException e)
        {
            // On failure no body is returned; the request fails instead of sending partial bytes.
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            throw new RuntimeException("Could not write multipart body", e);
        }
        return bos.toByteArray();
    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response)
    {
        try
        {
            // parseCharset falls back to ISO-8859-1 when the Content-Type header names no charset.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.d(TAG, "json:" + json);
            // A plain Gson again, so field names must equal the JSON keys.
            return Response.success(
                    gson.fromJson(json, mListener.getTypeParameterClass()),
                    HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException e)
        {
            // As in HttpRequest, this ParseError has no networkResponse and ends in HttpListener's
            // generic fallback.
            return Response.error(new ParseError(e));
        }
        catch (JsonSyntaxException e)
        {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response)
    {
        try
        {
            // On this success path the error argument is always null; JSONException and
            // NameNotFoundException from the listener are printed and dropped.
            mListener.onResponse(response, null);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }
}

/*
 * monitorPoint turns a point into line-format text and posts it to a fixed HTTP endpoint. It
 * returns at once, because enqueue runs the request on OkHttp's own threads and its outcome is
 * discarded.
 */
package com.velberel.baseandroid.utils;

import com.velberel.baseandroid.models.MonitoringPoint;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/*  This class could be used to send metrics to monitoring Influx DB
 * */
public class MonitoringUtils {

    private static final String MONITORING_URL = "http://monitoring.app.example:8086/write?db=AppDb&rp=autogen&precision=n&consistency=one";
    private static final String POST_METHOD = "POST";

    /**
     * Each instance owns its own OkHttpClient, along with that client's connection pool and
     * threads.
     */
    private OkHttpClient client = new OkHttpClient();

    public void monitorPoint(MonitoringPoint point) {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), point.toInfluxDataFormat());
        Request request = new Request.Builder()
                .url(MONITORING_URL)
                .method(POST_METHOD, body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // fail silently
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the response releases its connection back to the pool; without this,
                // each call would hold a connection.
                response.close();
            }
        });

    }
}

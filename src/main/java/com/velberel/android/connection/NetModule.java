/*
 * Dagger module supplying the networking objects: a Gson set to snake_case keys, Volley queues,
 * the ConnectionManager built on one queue, services built on that ConnectionManager, and an image
 * loader with a ten-entry memory cache. Every provider except requestQueue is @Singleton, so each
 * of those yields one instance per component.
 */
package com.velberel.android.connection;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velberel.android.Application;
import com.velberel.android.analytics.BranchIOService;
import com.velberel.android.services.CountryPrefixService;
import com.velberel.android.services.CountryServicePointService;
import com.velberel.android.services.RateService;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.MonitoringUtils;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class NetModule
{
    public NetModule()
    {

    }

    @Provides
    @Singleton
    Gson provideGson()
    {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Maps a Java field accountId to the JSON key account_id. HttpRequest and MultipartRequest
        // each build their own plain Gson and do not use this one.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return gsonBuilder.create();
    }

    /**
     * Unscoped, so each injection of RequestQueue creates and starts a new queue with its own
     * dispatcher threads.
     */
    @Provides
    RequestQueue requestQueue(Application app)
    {
        return Volley.newRequestQueue(app.getApplicationContext());
    }

    @Provides
    @Singleton
    ConnectionManager provideConnectionManager(RequestQueue queue, AppConfig appConfig,
                                               Application application)
    {
        // Being a singleton, this takes one queue from requestQueue, and every request sent
        // through it shares that queue.
        return new ConnectionManager(queue, appConfig, application);
    }

    @Provides
    @Singleton
    MonitoringUtils provideMonitoringUtilsManager()
    {
        return new MonitoringUtils();
    }

    @Provides
    @Singleton
    WebSocketConnector provideWebSocketConnector(AppConfig appConfig)
    {
        return new WebSocketConnector(appConfig);
    }

    @Provides
    @Singleton
    BranchIOService provideBranchIOApi()
    {
        return new BranchIOService();
    }

    @Provides
    @Singleton
    ImageLoader provideImageLoader(Application application)
    {
        // Builds a separate queue rather than injecting RequestQueue, so image traffic does not
        // pass through ConnectionManager's queue.
        return new ImageLoader(Volley.newRequestQueue(application),
                new ImageLoader.ImageCache()
                {
                    // The default sizeOf counts entries, so at most ten bitmaps are held whatever
                    // their size; putting an eleventh evicts the least recently used one.
                    private final LruCache<String, Bitmap> mCache = new LruCache<>(10);

                    @Override
                    public void putBitmap(String url, Bitmap bitmap)
                    {
                        // ImageLoader passes a key that combines the requested width, height and
                        // scale type with the URL, so one URL at two sizes takes two slots.
                        mCache.put(url, bitmap);
                    }

                    @Override
                    public Bitmap getBitmap(String url)
                    {
                        // A null on a miss makes ImageLoader fetch the image over the network.
                        return mCache.get(url);
                    }
                }
        );
    }

    @Provides
    @Singleton
    IntentCallbackRouter intentCallbackRouter()
    {
        return new IntentCallbackRouter();
    }

    @Provides
    @Singleton
    CountryPrefixService countryPrefixService(ConnectionManager connectionManager)
    {
        // These three services share the singleton ConnectionManager.
        return new CountryPrefixService(connectionManager);
    }

    @Provides
    @Singleton
    RateService rateService(ConnectionManager connectionManager)
    {
        return new RateService(connectionManager);
    }

    @Provides
    @Singleton
    CountryServicePointService countryServicePointService(ConnectionManager connectionManager)
    {
        return new CountryServicePointService(connectionManager);
    }

}

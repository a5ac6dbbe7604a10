package com.velberel.baseandroid.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads config.properties from the app assets and counts app launches in the default shared
 * preferences.
 */
public class AppConfig {
    private static final String APP_LAUNCH_COUNT = "APP_LAUNCH_COUNT";
    private static final String ENVIRONMENT = "environment";
    private final Properties properties = new Properties();
    private Application application;

    /**@param application
     As soon as the application is initialized we need to configure the following
     -> via the properties file we need to understand which environment we are configured to
     -> set the number of times the app was opened to int APP_LAUNCH_COUNT
     **/
    public AppConfig(Application application) {
        this.application = application;
        Context context = application.getApplicationContext();
        AssetManager assets = context.getAssets();
        try (InputStream in = assets.open("config.properties")) {
            // A missing or unreadable asset makes construction fail with an unchecked exception,
            // and the IOException is not attached as its cause.
            properties.load(in);
        } catch (IOException e) {
            throw new RuntimeException("Failed loading app configuration");
        }
        // Each construction counts as one launch, so creating a second AppConfig raises the count
        // again.
        setAppLaunchCounter(application);
    }

    private void setAppLaunchCounter(Application application) {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(application);
        int counter = sharedPreferences.getInt(APP_LAUNCH_COUNT, 0);
        // apply() writes to disk in the background. Later reads in the same process already see
        // the new value.
        sharedPreferences.edit().putInt(APP_LAUNCH_COUNT, ++counter).apply();
    }

    public boolean isProduction() {
        // A config without an "environment" key throws NullPointerException here. Any value other
        // than exactly "production" counts as non-production.
        return getProperty(ENVIRONMENT).equals("production");
    }

    public String getProperty(String key) {
        synchronized (properties) {
            return properties.getProperty(key);
        }
    }

    public boolean isFirstTimeAppIsLaunched() {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(application);
        // True only when the count is exactly 1. The constructor has already incremented it, so
        // this means the first launch since the preferences were empty.
        return sharedPreferences.getInt(APP_LAUNCH_COUNT, 0) == 1;
    }

    private SharedPreferences getDefaultSharedPreferences(Application application) {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }
}

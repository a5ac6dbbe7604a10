package com.velberel.android;

import android.content.Context;

import com.velberel.android.application.AnalyticsModule;
import com.velberel.android.application.AppConfigModule;
import com.velberel.android.application.AppModule;
import com.velberel.android.connection.DaggerNetComponent;
import com.velberel.android.connection.NetComponent;
import com.velberel.android.connection.NetModule;
import com.velberel.android.database.DatabaseModule;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.ApplicationLifecycleListener;

import javax.inject.Inject;

/**
 * Owns the Dagger component every screen injects from, and tracks whether an activity of the app
 * is in the foreground.
 */
public class Application extends android.app.Application {

    /**
     * For code without a context of its own (dialog sizing, dp conversion, hint flags).
     */
    public static Context context;
    /**
     * Screen width in pixels at start.
     */
    public static int screenWidth;

    @Inject
    AnalyticsUtils analyticsUtils;

    private NetComponent mNetComponent;
    private ApplicationLifecycleListener lifecycleListener;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        mNetComponent = DaggerNetComponent.builder()
                .appModule(new AppModule(this))
                .netModule(new NetModule())
                .databaseModule(new DatabaseModule())
                .appConfigModule(new AppConfigModule())
                .analyticsModule(new AnalyticsModule())
                .build();
        mNetComponent.inject(this);

        // Sends APP_OPEN / APP_FOREGROUND / APP_BACKGROUND and counts the resumed activities.
        lifecycleListener = new ApplicationLifecycleListener(analyticsUtils);
        registerActivityLifecycleCallbacks(lifecycleListener);
    }

    public NetComponent getNetComponent() {
        return mNetComponent;
    }

    public boolean isAppInForeground() {
        return lifecycleListener.isAppInForeground();
    }
}

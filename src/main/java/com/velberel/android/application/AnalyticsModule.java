/*
 * Binds AnalyticsUtils, built from the Application and its AppConfig. @Singleton keeps one
 * instance per component, so every injection point shares it.
 */
package com.velberel.android.application;

import com.velberel.android.Application;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AnalyticsModule
{
    public AnalyticsModule()
    {

    }

    @Provides
    @Singleton
    AnalyticsUtils provideAnalyticsUtils(Application application, AppConfig appConfig)
    {
        return new AnalyticsUtils(application, appConfig);
    }
}

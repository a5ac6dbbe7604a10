package com.velberel.android.application;

import com.velberel.android.Application;
import com.velberel.baseandroid.utils.AppConfig;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * One AppConfig per component: each construction reads config.properties and counts a launch.
 */
@Module
public class AppConfigModule
{
    public AppConfigModule()
    {

    }

    @Provides
    @Singleton
    AppConfig providesAppConfig(Application application)
    {
        return new AppConfig(application);
    }
}

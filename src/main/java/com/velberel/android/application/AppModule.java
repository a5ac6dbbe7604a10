package com.velberel.android.application;

import com.velberel.android.Application;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Hands the running Application to every binding that needs a context.
 */
@Module
public class AppModule
{
    private final Application mApplication;

    public AppModule(Application application)
    {
        mApplication = application;
    }

    @Provides
    @Singleton
    Application providesApplication()
    {
        return mApplication;
    }
}

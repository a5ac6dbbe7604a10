/*
 * Declares a singleton-scoped injector over five modules whose only operation fills the
 * dependencies of a SplashActivity; DaggerDatabaseComponent implements it.
 */
package com.velberel.android.database;

import com.velberel.android.application.AnalyticsModule;
import com.velberel.android.application.AppConfigModule;
import com.velberel.android.application.AppModule;
import com.velberel.android.connection.NetModule;
import com.velberel.android.ui.splash.SplashActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
    modules = {
      DatabaseModule.class,
      NetModule.class,
      AppModule.class,
      AppConfigModule.class,
      AnalyticsModule.class
    })
public interface DatabaseComponent {
  // Callers must pass an activity they own; its injected members are overwritten on each call.
  void inject(SplashActivity splashActivity);

}

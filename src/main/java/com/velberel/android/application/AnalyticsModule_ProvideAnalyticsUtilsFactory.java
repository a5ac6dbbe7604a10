/*
 * Wraps AnalyticsModule.provideAnalyticsUtils as a Factory. Each get() pulls the Application and
 * the AppConfig from their providers, calls the module method with them, and throws a
 * NullPointerException if that method returns null. The factory keeps nothing, and the module
 * method builds a new AnalyticsUtils, so two get() calls give two instances. Sharing one instance
 * depends on whatever wraps this factory.
 */
package com.velberel.android.application;

import com.velberel.android.Application;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideAnalyticsUtilsFactory implements Factory<AnalyticsUtils> {
  private final AnalyticsModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<AppConfig> appConfigProvider;

  public AnalyticsModule_ProvideAnalyticsUtilsFactory(
      AnalyticsModule module,
      Provider<Application> applicationProvider,
      Provider<AppConfig> appConfigProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public AnalyticsUtils get() {
    // Both providers are asked on every call, in argument order: first the application, then the
    // config.
    return Preconditions.checkNotNull(
        module.provideAnalyticsUtils(applicationProvider.get(), appConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnalyticsUtils> create(
      AnalyticsModule module,
      Provider<Application> applicationProvider,
      Provider<AppConfig> appConfigProvider) {
    return new AnalyticsModule_ProvideAnalyticsUtilsFactory(module, applicationProvider, appConfigProvider);
  }
}

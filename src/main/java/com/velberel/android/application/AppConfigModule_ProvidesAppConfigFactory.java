/*
 * Wraps AppConfigModule.providesAppConfig as a Factory. get() takes the Application from its
 * provider, hands it to the module method and rejects a null result with a NullPointerException.
 * Nothing is cached here, so each get() runs the module method again.
 */
package com.velberel.android.application;

import com.velberel.android.Application;
import com.velberel.baseandroid.utils.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppConfigModule_ProvidesAppConfigFactory implements Factory<AppConfig> {
  private final AppConfigModule module;

  private final Provider<Application> applicationProvider;

  public AppConfigModule_ProvidesAppConfigFactory(
      AppConfigModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppConfig get() {
    return Preconditions.checkNotNull(
        module.providesAppConfig(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor: both only store the module and the provider.
   */
  public static Factory<AppConfig> create(
      AppConfigModule module,
      Provider<Application> applicationProvider) {
    return new AppConfigModule_ProvidesAppConfigFactory(module, applicationProvider);
  }
}

/*
 * Supplies CountryServicePointService to injection by handing the ConnectionManager from its
 * provider to the module's countryServicePointService method. The module and the provider are
 * fixed at construction, and no result is held here, so each get() calls both again. The service
 * keeps fetched end points per instance, so only callers given the same instance share them.
 */
package com.velberel.android.connection;

import com.velberel.android.services.CountryServicePointService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_CountryServicePointServiceFactory implements Factory<CountryServicePointService> {
  private final NetModule module;

  private final Provider<ConnectionManager> connectionManagerProvider;

  public NetModule_CountryServicePointServiceFactory(
      NetModule module,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.module = module;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public CountryServicePointService get() {
    // A null from the module throws NullPointerException carrying this message instead of being
    // injected.
    return Preconditions.checkNotNull(
        module.countryServicePointService(connectionManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CountryServicePointService> create(
      NetModule module,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new NetModule_CountryServicePointServiceFactory(module, connectionManagerProvider);
  }
}

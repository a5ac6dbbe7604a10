/*
 * Supplies CountryPrefixService to injection by passing the ConnectionManager from its provider to
 * the module's countryPrefixService method. The module and the provider are fixed at construction.
 * Nothing here keeps the result, so each get() reaches the module again. A service made afresh
 * starts with no kept countries and fetches them again.
 */
package com.velberel.android.connection;

import com.velberel.android.services.CountryPrefixService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_CountryPrefixServiceFactory implements Factory<CountryPrefixService> {
  private final NetModule module;

  private final Provider<ConnectionManager> connectionManagerProvider;

  public NetModule_CountryPrefixServiceFactory(
      NetModule module,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.module = module;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public CountryPrefixService get() {
    // The provider is asked first, so a failure building the ConnectionManager surfaces before the
    // module runs; a null service then throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.countryPrefixService(connectionManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CountryPrefixService> create(
      NetModule module,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new NetModule_CountryPrefixServiceFactory(module, connectionManagerProvider);
  }
}

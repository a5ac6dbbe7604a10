/*
 * Supplies RateService to injection by passing the ConnectionManager from its provider to the
 * module's rateService method. The service keeps its fetched rates per instance, so a new instance
 * fetches again. Nothing is held here, so each get() reaches both the provider and the module
 * again.
 */
package com.velberel.android.connection;

import com.velberel.android.services.RateService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_RateServiceFactory implements Factory<RateService> {
  private final NetModule module;

  private final Provider<ConnectionManager> connectionManagerProvider;

  public NetModule_RateServiceFactory(
      NetModule module,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.module = module;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public RateService get() {
    // A null from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.rateService(connectionManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RateService> create(
      NetModule module,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new NetModule_RateServiceFactory(module, connectionManagerProvider);
  }
}

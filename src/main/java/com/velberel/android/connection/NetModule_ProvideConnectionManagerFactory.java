/*
 * Supplies ConnectionManager to injection by collecting a RequestQueue, an AppConfig and the
 * Application from three providers and passing them to the module's provideConnectionManager
 * method. The module and the providers are fixed at construction, and nothing is held here, so
 * each get() asks all three providers and the module again. Whether the queue or config is shared
 * between managers depends only on the providers passed in.
 */
package com.velberel.android.connection;

import com.android.volley.RequestQueue;
import com.velberel.android.Application;
import com.velberel.baseandroid.utils.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideConnectionManagerFactory implements Factory<ConnectionManager> {
  private final NetModule module;

  private final Provider<RequestQueue> queueProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<Application> applicationProvider;

  public NetModule_ProvideConnectionManagerFactory(
      NetModule module,
      Provider<RequestQueue> queueProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.queueProvider = queueProvider;
    this.appConfigProvider = appConfigProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ConnectionManager get() {
    // Arguments are evaluated left to right: queue, then config, then application, all before the
    // module runs; a null manager throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideConnectionManager(queueProvider.get(), appConfigProvider.get(), applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static route to the same constructor, taking the module and the three providers in the same
   * order.
   */
  public static Factory<ConnectionManager> create(
      NetModule module,
      Provider<RequestQueue> queueProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<Application> applicationProvider) {
    return new NetModule_ProvideConnectionManagerFactory(module, queueProvider, appConfigProvider, applicationProvider);
  }
}

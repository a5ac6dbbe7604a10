/*
 * Supplies WebSocketConnector to injection by passing the AppConfig from its provider to the
 * module's provideWebSocketConnector method. A connector keeps its open socket per instance, so
 * callers share one socket only if handed the same instance; this factory holds none and calls the
 * module on each get().
 */
package com.velberel.android.connection;

import com.velberel.baseandroid.utils.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideWebSocketConnectorFactory implements Factory<WebSocketConnector> {
  private final NetModule module;

  private final Provider<AppConfig> appConfigProvider;

  public NetModule_ProvideWebSocketConnectorFactory(
      NetModule module,
      Provider<AppConfig> appConfigProvider) {
    this.module = module;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public WebSocketConnector get() {
    // A null connector throws NullPointerException with this message instead of being injected.
    return Preconditions.checkNotNull(
        module.provideWebSocketConnector(appConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WebSocketConnector> create(
      NetModule module,
      Provider<AppConfig> appConfigProvider) {
    return new NetModule_ProvideWebSocketConnectorFactory(module, appConfigProvider);
  }
}

/*
 * Supplies MonitoringUtils to injection from the module's provideMonitoringUtilsManager method;
 * only the module is held, since the method takes no arguments.
 */
package com.velberel.android.connection;

import com.velberel.baseandroid.utils.MonitoringUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_ProvideMonitoringUtilsManagerFactory implements Factory<MonitoringUtils> {
  private final NetModule module;

  public NetModule_ProvideMonitoringUtilsManagerFactory(
      NetModule module) {
    this.module = module;
  }

  @Override
  public MonitoringUtils get() {
    // Every get() reaches the module again; a null result throws NullPointerException carrying the
    // message below.
    return Preconditions.checkNotNull(
        module.provideMonitoringUtilsManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MonitoringUtils> create(
      NetModule module) {
    return new NetModule_ProvideMonitoringUtilsManagerFactory(module);
  }
}

/*
 * Fills the monitoringUtils field of a VelberelGcmListenerService from a provider. injectMembers
 * rejects a null instance and then assigns the field; the static injectMonitoringUtils does the
 * same assignment without the null check. Each call fetches a value from the provider again, so
 * any reuse depends on that provider.
 */
package com.velberel.android.notifications;

import com.velberel.baseandroid.utils.MonitoringUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VelberelGcmListenerService_MembersInjector
    implements MembersInjector<VelberelGcmListenerService> {
  private final Provider<MonitoringUtils> monitoringUtilsProvider;

  public VelberelGcmListenerService_MembersInjector(
      Provider<MonitoringUtils> monitoringUtilsProvider) {
    this.monitoringUtilsProvider = monitoringUtilsProvider;
  }

  public static MembersInjector<VelberelGcmListenerService> create(
      Provider<MonitoringUtils> monitoringUtilsProvider) {
    return new VelberelGcmListenerService_MembersInjector(monitoringUtilsProvider);
  }

  @Override
  public void injectMembers(VelberelGcmListenerService instance) {
    // Failing fast here gives a clear message instead of a NullPointerException on the field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.monitoringUtils = monitoringUtilsProvider.get();
  }

  /**
   * With no null check, a null instance fails on the assignment itself.
   */
  public static void injectMonitoringUtils(
      VelberelGcmListenerService instance, Provider<MonitoringUtils> monitoringUtilsProvider) {
    instance.monitoringUtils = monitoringUtilsProvider.get();
  }
}

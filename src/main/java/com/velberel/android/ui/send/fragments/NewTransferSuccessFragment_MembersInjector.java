/*
 * Dagger members injector for the three injected fields of NewTransferSuccessFragment: connection
 * manager, analytics and the link service used for Facebook sharing. injectMembers rejects a null
 * target and then reads each provider in that order. The static inject methods each set one field,
 * and create returns a new injector over the given providers.
 */
package com.velberel.android.ui.send.fragments;

import com.velberel.android.analytics.BranchIOService;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewTransferSuccessFragment_MembersInjector implements MembersInjector<NewTransferSuccessFragment> {
  /**
   * Providers are stored instead of instances, so every injection calls get() again.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<BranchIOService> branchIOServiceProvider;

  public NewTransferSuccessFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<BranchIOService> branchIOServiceProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.branchIOServiceProvider = branchIOServiceProvider;
  }

  public static MembersInjector<NewTransferSuccessFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<BranchIOService> branchIOServiceProvider) {
    return new NewTransferSuccessFragment_MembersInjector(
        connectionManagerProvider, analyticsUtilsProvider, branchIOServiceProvider);
  }

  @Override
  public void injectMembers(NewTransferSuccessFragment instance) {
    // Fails before touching any provider, so a null target leaves no provider called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field writes, so these fields in the fragment must not be private.
    instance.connectionManager = connectionManagerProvider.get();
    instance.analyticsUtils = analyticsUtilsProvider.get();
    instance.branchIOService = branchIOServiceProvider.get();
  }

  public static void injectConnectionManager(
      NewTransferSuccessFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(
      NewTransferSuccessFragment instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  /**
   * Sets only the link service, with no null check on the instance.
   */
  public static void injectBranchIOService(
      NewTransferSuccessFragment instance, Provider<BranchIOService> branchIOServiceProvider) {
    instance.branchIOService = branchIOServiceProvider.get();
  }
}

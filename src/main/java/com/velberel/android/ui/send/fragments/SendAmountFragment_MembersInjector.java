/*
 * A Dagger MembersInjector for SendAmountFragment that fills its AnalyticsUtils and
 * ConnectionManager fields from the providers passed at construction. injectMembers rejects a null
 * fragment, then assigns both fields in that order; the static methods assign one field from a
 * given provider.
 */
package com.velberel.android.ui.send.fragments;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendAmountFragment_MembersInjector implements MembersInjector<SendAmountFragment> {
  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  public SendAmountFragment_MembersInjector(Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  /**
   * Factory equivalent to the constructor, taking the providers in the same order with analytics
   * first.
   */
  public static MembersInjector<SendAmountFragment> create(
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new SendAmountFragment_MembersInjector(analyticsUtilsProvider,
        connectionManagerProvider);
  }

  @Override
  public void injectMembers(SendAmountFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned directly, so they must be visible from this package.
    instance.analyticsUtils = analyticsUtilsProvider.get();
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(SendAmountFragment instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectConnectionManager(SendAmountFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }
}

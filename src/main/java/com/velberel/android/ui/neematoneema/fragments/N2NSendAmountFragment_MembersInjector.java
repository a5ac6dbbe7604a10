/*
 * Dagger MembersInjector for N2NSendAmountFragment. The constructor and create only store the two
 * providers. injectMembers takes one object from each provider and assigns the fragment's
 * package-private analyticsUtils and connectionManager fields. The static inject methods each set
 * just one of those fields from a given provider.
 */
package com.velberel.android.ui.neematoneema.fragments;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class N2NSendAmountFragment_MembersInjector
    implements MembersInjector<N2NSendAmountFragment> {
  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  public N2NSendAmountFragment_MembersInjector(
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<N2NSendAmountFragment> create(
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new N2NSendAmountFragment_MembersInjector(
        analyticsUtilsProvider, connectionManagerProvider);
  }

  @Override
  public void injectMembers(N2NSendAmountFragment instance) {
    // A null instance throws NullPointerException with this message before any provider is called.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.analyticsUtils = analyticsUtilsProvider.get();
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(
      N2NSendAmountFragment instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectConnectionManager(
      N2NSendAmountFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }
}

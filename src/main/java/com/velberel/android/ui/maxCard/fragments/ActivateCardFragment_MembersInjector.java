/*
 * Fills the two injected fields of ActivateCardFragment from Dagger providers. injectMembers
 * rejects a null fragment and calls get() on each provider at injection time, so the fragment
 * keeps whatever instances the providers hand out at that moment. The static helpers assign one
 * field each from a given provider, without the null check.
 */
package com.velberel.android.ui.maxCard.fragments;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class ActivateCardFragment_MembersInjector implements MembersInjector<ActivateCardFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public ActivateCardFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<ActivateCardFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new ActivateCardFragment_MembersInjector(connectionManagerProvider, analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(ActivateCardFragment instance) {
    // Fails with this message before any provider is asked for a value.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.connectionManager = connectionManagerProvider.get();
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectConnectionManager(ActivateCardFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(ActivateCardFragment instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

/*
 * Fills the two injected fields of a CardInfoFragment, its ConnectionManager and AnalyticsUtils,
 * by asking one Provider for each. A Dagger component holds the instance built by create and calls
 * injectMembers once it has a fragment to fill. The static inject methods set a single field each
 * from a given provider, for code that injects the fields one at a time.
 */
package com.velberel.android.ui.maxCard.fragments;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardInfoFragment_MembersInjector implements MembersInjector<CardInfoFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public CardInfoFragment_MembersInjector(Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<CardInfoFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new CardInfoFragment_MembersInjector(connectionManagerProvider, analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(CardInfoFragment instance) {
    // A null target is refused with a NullPointerException before either provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked on every call, so the provider's own scoping decides whether
    // fragments share one object or each get a new one.
    instance.connectionManager = connectionManagerProvider.get();
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectConnectionManager(CardInfoFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(CardInfoFragment instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

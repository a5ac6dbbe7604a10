/*
 * Dagger MembersInjector for the terms dialog. It keeps one Provider for each injected field.
 * injectMembers sets connectionManager and analyticsUtils from a fresh get() on each call, and
 * throws NullPointerException for a null target. The static inject methods set one field each from
 * a given provider. These direct assignments work because both fields are package-private and this
 * class shares their package.
 */
package com.velberel.android.ui.maxCard.fragments;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderCardTermsConditionFragment_MembersInjector implements MembersInjector<OrderCardTermsConditionFragment>
{
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public OrderCardTermsConditionFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  /**
   * Factory that is equivalent to calling the constructor with the same two providers.
   */
  public static MembersInjector<OrderCardTermsConditionFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new OrderCardTermsConditionFragment_MembersInjector(connectionManagerProvider, analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(OrderCardTermsConditionFragment instance) {
    // Rejects a null target before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.connectionManager = connectionManagerProvider.get();
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectConnectionManager(OrderCardTermsConditionFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(OrderCardTermsConditionFragment instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

/*
 * Sets the injected analyticsUtils field of a DashboardFragment from a Provider. injectMembers
 * rejects a null fragment with a NullPointerException, while the static injectAnalyticsUtils
 * assigns directly without that check.
 */
package com.velberel.android.ui.controls;

import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardFragment_MembersInjector implements MembersInjector<DashboardFragment> {
  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public DashboardFragment_MembersInjector(Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<DashboardFragment> create(
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new DashboardFragment_MembersInjector(analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(DashboardFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // The provider is asked again on every call, so whether fragments share one AnalyticsUtils
      // depends on how the provider is scoped.
      instance.analyticsUtils = analyticsUtilsProvider.get();
    }
  }

  public static void injectAnalyticsUtils(
      DashboardFragment instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

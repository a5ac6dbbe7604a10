/*
 * Fills CustomAlertDialog's analyticsUtils field through Dagger's MembersInjector, taking the
 * value from the held provider.
 */
package com.velberel.android.ui.controls;

import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class CustomAlertDialog_MembersInjector implements MembersInjector<CustomAlertDialog> {
  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public CustomAlertDialog_MembersInjector(Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<CustomAlertDialog> create(
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new CustomAlertDialog_MembersInjector(analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(CustomAlertDialog instance) {
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // Each call asks the provider again, so whether dialogs share one instance depends on that
    // provider.
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  /**
   * Static variant that assigns from a given provider, without the null check.
   */
  public static void injectAnalyticsUtils(CustomAlertDialog instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

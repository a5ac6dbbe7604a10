/*
 * Dagger members injector that fills KycPopupFragment's analyticsUtils field from a Provider,
 * through injectMembers or the static helper.
 */
package com.velberel.android.ui.dialogs;

import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KycPopupFragment_MembersInjector implements MembersInjector<KycPopupFragment> {
  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public KycPopupFragment_MembersInjector(Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<KycPopupFragment> create(
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new KycPopupFragment_MembersInjector(analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(KycPopupFragment instance) {
    // A null instance throws a NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  /**
   * Sets the same field directly, without the null check.
   */
  public static void injectAnalyticsUtils(KycPopupFragment instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

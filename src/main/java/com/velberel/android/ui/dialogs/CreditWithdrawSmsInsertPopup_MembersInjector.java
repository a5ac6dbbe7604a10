/*
 * Dagger members injector that sets the popup's analyticsUtils field from a Provider, through
 * injectMembers or the static helper.
 */
package com.velberel.android.ui.dialogs;

import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreditWithdrawSmsInsertPopup_MembersInjector implements MembersInjector<CreditWithdrawSmsInsertPopup> {
  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public CreditWithdrawSmsInsertPopup_MembersInjector(
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<CreditWithdrawSmsInsertPopup> create(
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new CreditWithdrawSmsInsertPopup_MembersInjector(analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(CreditWithdrawSmsInsertPopup instance) {
    // Refuses a null instance with a NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  /**
   * Sets the same field but skips the null check.
   */
  public static void injectAnalyticsUtils(CreditWithdrawSmsInsertPopup instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

/*
 * Dagger member injector that sets the single @Inject analytics field of an SmsConfirmationPopup.
 * create and the constructor only store the provider, and a value is fetched from it each time a
 * popup is injected.
 */
package com.velberel.android.ui.dialogs;

import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SmsConfirmationPopup_MembersInjector implements MembersInjector<SmsConfirmationPopup> {
  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public SmsConfirmationPopup_MembersInjector(Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<SmsConfirmationPopup> create(
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new SmsConfirmationPopup_MembersInjector(analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(SmsConfirmationPopup instance) {
    // A null popup fails here before the provider is read.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  // Per-field variant that assigns straight from the provider with no null check on the popup.
  public static void injectAnalyticsUtils(SmsConfirmationPopup instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

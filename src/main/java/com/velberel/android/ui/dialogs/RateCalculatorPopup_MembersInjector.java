/*
 * Dagger member injector that fills the two @Inject fields of a RateCalculatorPopup, analytics and
 * the rate service, from their providers. injectMembers sets both fields in one call and reads
 * each provider once per call, while the static inject methods set one field each so a component
 * can fill them separately.
 */
package com.velberel.android.ui.dialogs;

import com.velberel.android.services.RateService;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RateCalculatorPopup_MembersInjector implements MembersInjector<RateCalculatorPopup> {
  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<RateService> rateServiceProvider;

  public RateCalculatorPopup_MembersInjector(Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<RateService> rateServiceProvider) {
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.rateServiceProvider = rateServiceProvider;
  }

  public static MembersInjector<RateCalculatorPopup> create(
      Provider<AnalyticsUtils> analyticsUtilsProvider, Provider<RateService> rateServiceProvider) {
    return new RateCalculatorPopup_MembersInjector(analyticsUtilsProvider, rateServiceProvider);
  }

  @Override
  public void injectMembers(RateCalculatorPopup instance) {
    // A null popup fails here with a NullPointerException before either provider is read.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // Fields are assigned directly, so they must stay non-private and visible from this package.
    instance.analyticsUtils = analyticsUtilsProvider.get();
    instance.rateService = rateServiceProvider.get();
  }

  public static void injectAnalyticsUtils(RateCalculatorPopup instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectRateService(RateCalculatorPopup instance,
      Provider<RateService> rateServiceProvider) {
    instance.rateService = rateServiceProvider.get();
  }
}

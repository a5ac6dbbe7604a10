/*
 * Fills HelpFragment's AppConfig and AnalyticsUtils from providers stored at construction.
 * injectMembers rejects a null fragment, then assigns the config first and the analytics second,
 * each with one get() call. The two static setters each make one of these assignments without an
 * injector instance. The fragment requests injection at the start of onCreateView, before it sends
 * its first analytics event.
 */
package com.velberel.android.ui.menu.fragments;

import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class HelpFragment_MembersInjector implements MembersInjector<HelpFragment> {
  private final Provider<AppConfig> appConfigProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public HelpFragment_MembersInjector(Provider<AppConfig> appConfigProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.appConfigProvider = appConfigProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<HelpFragment> create(Provider<AppConfig> appConfigProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new HelpFragment_MembersInjector(appConfigProvider, analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(HelpFragment instance) {
    // Fails with a NullPointerException and this message before either provider is asked.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.appConfig = appConfigProvider.get();
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectAppConfig(HelpFragment instance,
      Provider<AppConfig> appConfigProvider) {
    instance.appConfig = appConfigProvider.get();
  }

  public static void injectAnalyticsUtils(HelpFragment instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

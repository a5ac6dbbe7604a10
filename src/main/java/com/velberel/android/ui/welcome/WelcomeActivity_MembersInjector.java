/*
 * Dagger members injector that sets WelcomeActivity's analyticsUtils field from a provider.
 * injectMembers rejects a null instance, then delegates to the static injectAnalyticsUtils. That
 * method stores whatever the provider returns at the moment of injection.
 */
package com.velberel.android.ui.welcome;

import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class WelcomeActivity_MembersInjector implements MembersInjector<WelcomeActivity> {
  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public WelcomeActivity_MembersInjector(Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<WelcomeActivity> create(
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new WelcomeActivity_MembersInjector(analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(WelcomeActivity instance) {
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    injectAnalyticsUtils(instance, analyticsUtilsProvider);
  }

  public static void injectAnalyticsUtils(
      WelcomeActivity instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    // Direct field assignment works because the field is package-private and this class is in the
    // same package.
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

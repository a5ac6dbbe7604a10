/*
 * Fills the one @Inject field of an Application. injectMembers first rejects a null instance with
 * a NullPointerException, then asks the provider for an AnalyticsUtils and stores it.
 * Application.onCreate calls inject(this) right before it passes that field to its lifecycle
 * listener, so the field has to be set by then.
 */
package com.velberel.android;

import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Sets the analytics instance that Application hands to its lifecycle listener.
 */
public final class Application_MembersInjector implements MembersInjector<Application> {
  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public Application_MembersInjector(
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<Application> create(
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new Application_MembersInjector(analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(Application instance) {
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    injectAnalyticsUtils(instance, analyticsUtilsProvider);
  }

  public static void injectAnalyticsUtils(
      Application instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    // The provider is asked on each call, so whether two injections share one instance depends on
    // the provider's scope.
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

/*
 * Fills the two @Inject fields of a FacebookLoginFragment from Dagger providers. The providers are
 * stored at construction or through create. Each injectMembers call asks every provider for a
 * value, so whether the fragment gets a shared or a new object is up to the provider. The static
 * inject methods each set one field from the provider they are given.
 */
package com.velberel.android.ui.neematoneema.fragments;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FacebookLoginFragment_MembersInjector implements MembersInjector<FacebookLoginFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public FacebookLoginFragment_MembersInjector(Provider<ConnectionManager> connectionManagerProvider, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<FacebookLoginFragment> create(Provider<ConnectionManager> connectionManagerProvider, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new FacebookLoginFragment_MembersInjector(connectionManagerProvider, analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(FacebookLoginFragment instance) {
    // Rejects a null fragment with NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.connectionManager = connectionManagerProvider.get();
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectConnectionManager(FacebookLoginFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(FacebookLoginFragment instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

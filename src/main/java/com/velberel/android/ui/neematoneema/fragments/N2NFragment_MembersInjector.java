/*
 * Fills the two @Inject fields of an N2NFragment from Dagger providers kept since construction or
 * create. Each injectMembers call asks every provider for a value, so whether an object is shared
 * or new is up to the provider. The static inject methods each set one field from the provider
 * they are given.
 */
package com.velberel.android.ui.neematoneema.fragments;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class N2NFragment_MembersInjector implements MembersInjector<N2NFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public N2NFragment_MembersInjector(Provider<ConnectionManager> connectionManagerProvider, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<N2NFragment> create(Provider<ConnectionManager> connectionManagerProvider, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new N2NFragment_MembersInjector(connectionManagerProvider, analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(N2NFragment instance) {
    // Rejects a null fragment with NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.connectionManager = connectionManagerProvider.get();
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectConnectionManager(N2NFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(N2NFragment instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

/*
 * Fills MasavChargeRequestFragment's connectionManager and analyticsUtils fields from two Dagger
 * Providers held in final fields. injectMembers rejects a null fragment with a
 * NullPointerException and then sets both fields, taking one value from each provider. The two
 * static methods each set a single field without the null check. create is a static factory that
 * does the same as calling the constructor with both providers.
 */
package com.velberel.android.ui.deposit.fragment.masav;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MasavChargeRequestFragment_MembersInjector implements MembersInjector<MasavChargeRequestFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public MasavChargeRequestFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<MasavChargeRequestFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new MasavChargeRequestFragment_MembersInjector(connectionManagerProvider, analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(MasavChargeRequestFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are set in one call, so a fragment passed here has analyticsUtils ready by the
    // time a successful charge sends its event.
    instance.connectionManager = connectionManagerProvider.get();
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  /**
   * Sets only connectionManager and leaves analyticsUtils untouched.
   */
  public static void injectConnectionManager(
      MasavChargeRequestFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(
      MasavChargeRequestFragment instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

/*
 * Dagger members injector that fills the two @Inject fields of VelberelRegistrationChooser from
 * providers. injectMembers calls get on each provider every time it runs and rejects a null
 * target. The static helpers each set one field.
 */
package com.velberel.android.ui.login.fragments.register;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VelberelRegistrationChooser_MembersInjector implements MembersInjector<VelberelRegistrationChooser> {
  // Providers are queried at injection time, not at construction, so the binding scopes decide
  // whether instances are shared.
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public VelberelRegistrationChooser_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<VelberelRegistrationChooser> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new VelberelRegistrationChooser_MembersInjector(
        connectionManagerProvider, analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(VelberelRegistrationChooser instance) {
    // A null target fails with a descriptive message before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.connectionManager = connectionManagerProvider.get();
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectConnectionManager(
      VelberelRegistrationChooser instance, Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(
      VelberelRegistrationChooser instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

/*
 * Dagger MembersInjector for SetPasswordFragment that holds five providers. injectMembers checks
 * for a null fragment, then sets connectionManager, databaseManager, appConfig, analyticsUtils and
 * rateService in that order, asking each provider once. Each field also has a public static helper
 * that sets it alone.
 */
package com.velberel.android.ui.login.fragments;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.services.RateService;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.DatabaseManager;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class SetPasswordFragment_MembersInjector implements MembersInjector<SetPasswordFragment> {
  /**
   * Providers are kept instead of values, so a new get call happens on every injection.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<RateService> rateServiceProvider;

  /**
   * Stores the providers without checking them. A null provider fails only when injectMembers
   * reaches it, after the fields before it have been written.
   */
  public SetPasswordFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<RateService> rateServiceProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.appConfigProvider = appConfigProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.rateServiceProvider = rateServiceProvider;
  }

  /**
   * Static factory with the constructor's parameter order, returning the injector as
   * MembersInjector<SetPasswordFragment>.
   */
  public static MembersInjector<SetPasswordFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<RateService> rateServiceProvider) {
    return new SetPasswordFragment_MembersInjector(connectionManagerProvider, databaseManagerProvider, appConfigProvider, analyticsUtilsProvider, rateServiceProvider);
  }

  @Override
  public void injectMembers(SetPasswordFragment instance) {
    // A null fragment throws NullPointerException with this message before any provider is
    // consulted.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // Each helper writes one field and reads no other field, so the five assignments are
    // independent of one another.
    injectConnectionManager(instance, connectionManagerProvider);
    injectDatabaseManager(instance, databaseManagerProvider);
    injectAppConfig(instance, appConfigProvider);
    injectAnalyticsUtils(instance, analyticsUtilsProvider);
    injectRateService(instance, rateServiceProvider);
  }

  public static void injectConnectionManager(
      SetPasswordFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    // Writes the package-private field directly, so this class must stay in SetPasswordFragment's
    // package.
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectDatabaseManager(
      SetPasswordFragment instance, Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectAppConfig(
      SetPasswordFragment instance, Provider<AppConfig> appConfigProvider) {
    instance.appConfig = appConfigProvider.get();
  }

  public static void injectAnalyticsUtils(
      SetPasswordFragment instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectRateService(
      SetPasswordFragment instance, Provider<RateService> rateServiceProvider) {
    // The last field filled. If this provider's get throws, the four fields set before it keep
    // their values.
    instance.rateService = rateServiceProvider.get();
  }
}

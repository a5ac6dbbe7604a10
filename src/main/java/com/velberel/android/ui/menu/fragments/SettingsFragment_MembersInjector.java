/*
 * Fills SettingsFragment's four injected fields, each from its own Provider. injectMembers
 * null-checks the fragment and then sets all four; the four static helpers each set one field and
 * can be called alone. Every assignment calls get() once, so each field holds whatever its
 * Provider returns at that moment.
 */
package com.velberel.android.ui.menu.fragments;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<IntentCallbackRouter> intentCallbackRouterProvider;

  /**
   * Providers are stored as given, without null checks, and read only when injection runs.
   */
  public SettingsFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.intentCallbackRouterProvider = intentCallbackRouterProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    // Same result as the constructor, typed as the MembersInjector interface.
    return new SettingsFragment_MembersInjector(connectionManagerProvider, analyticsUtilsProvider, databaseManagerProvider, intentCallbackRouterProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Checked before any Provider is read, so a null fragment triggers no get() calls.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // Each field is set straight from get(); a Provider that fails leaves the later fields unset.
    instance.connectionManager = connectionManagerProvider.get();
    instance.analyticsUtils = analyticsUtilsProvider.get();
    instance.databaseManager = databaseManagerProvider.get();
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }

  /**
   * The static helpers skip the null check, so a null fragment fails with a plain
   * NullPointerException on assignment.
   */
  public static void injectConnectionManager(SettingsFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(SettingsFragment instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectDatabaseManager(SettingsFragment instance,
      Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectIntentCallbackRouter(SettingsFragment instance,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }
}

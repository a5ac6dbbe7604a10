/*
 * Dagger members injector for ServicePointActionsFragment. It fills four package-private fields on
 * that fragment: analytics, connection manager, database manager and intent router. Each field has
 * its own Provider, kept in the order the constructor and create receive them. injectMembers asks
 * every provider once per call and assigns the results straight into the instance. The static
 * injectX methods do the same for a single field.
 */
package com.velberel.android.ui.deposit.fragment;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServicePointActionsFragment_MembersInjector implements MembersInjector<ServicePointActionsFragment> {
  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<IntentCallbackRouter> intentCallbackRouterProvider;

  public ServicePointActionsFragment_MembersInjector(
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.intentCallbackRouterProvider = intentCallbackRouterProvider;
  }

  public static MembersInjector<ServicePointActionsFragment> create(
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    // Arguments pass through in the declared order. Swapping two providers of different types
    // would fail to compile, so order errors cannot slip through silently.
    return new ServicePointActionsFragment_MembersInjector(analyticsUtilsProvider, connectionManagerProvider, databaseManagerProvider, intentCallbackRouterProvider);
  }

  @Override
  public void injectMembers(ServicePointActionsFragment instance) {
    // A null instance is rejected before any provider is touched. No field is assigned in that
    // case.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in a fixed order. If a provider throws, the fields assigned before it
    // stay set and the later ones stay as they were.
    instance.analyticsUtils = analyticsUtilsProvider.get();
    instance.connectionManager = connectionManagerProvider.get();
    instance.databaseManager = databaseManagerProvider.get();
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }

  /**
   * Each static setter takes one provider and writes only its own field. This allows a single
   * dependency to be replaced without rebuilding the full injector.
   */
  public static void injectAnalyticsUtils(ServicePointActionsFragment instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectConnectionManager(ServicePointActionsFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectDatabaseManager(ServicePointActionsFragment instance,
      Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectIntentCallbackRouter(ServicePointActionsFragment instance,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }
}

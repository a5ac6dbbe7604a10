/*
 * Sets the three injected fields of an ActionListFragment (connection manager, analytics utils and
 * database manager) from providers kept since construction. The fragment calls connectionManager
 * when it loads service points and databaseManager when it lists them, so injection has to run
 * before those calls. create and the constructor build the same injector, and the static inject
 * methods each set one field from a provider passed in.
 */
package com.velberel.android.ui.deposit.fragment;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.DatabaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionListFragment_MembersInjector implements MembersInjector<ActionListFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public ActionListFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  public static MembersInjector<ActionListFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    return new ActionListFragment_MembersInjector(connectionManagerProvider, analyticsUtilsProvider, databaseManagerProvider);
  }

  @Override
  public void injectMembers(ActionListFragment instance) {
    // A null fragment throws NullPointerException with this message before any field is assigned,
    // so no partial injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written directly, which needs them visible from this package; the fragment
    // declares them with no access modifier.
    instance.connectionManager = connectionManagerProvider.get();
    instance.analyticsUtils = analyticsUtilsProvider.get();
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectConnectionManager(ActionListFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(ActionListFragment instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectDatabaseManager(ActionListFragment instance,
      Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }
}

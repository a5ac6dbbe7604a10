/*
 * Fills the three @Inject fields of HomeScreenFragment from Dagger Provider objects. create builds
 * an injector that holds one provider for each dependency. injectMembers calls each provider's get
 * in turn, so the fragment receives whatever instance each provider hands out at that moment. The
 * static inject methods each set one field from the provider they are given.
 */
package com.velberel.android.ui.deposit.fragment;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.DatabaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeScreenFragment_MembersInjector implements MembersInjector<HomeScreenFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public HomeScreenFragment_MembersInjector(Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<HomeScreenFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new HomeScreenFragment_MembersInjector(connectionManagerProvider, databaseManagerProvider, analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(HomeScreenFragment instance) {
    // A null target fails at once with a NullPointerException, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field is assigned straight from its provider, so the fragment must not use these fields
    // until injection has run.
    instance.connectionManager = connectionManagerProvider.get();
    instance.databaseManager = databaseManagerProvider.get();
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectConnectionManager(HomeScreenFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectDatabaseManager(HomeScreenFragment instance,
      Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectAnalyticsUtils(HomeScreenFragment instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

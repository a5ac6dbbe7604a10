/*
 * Dagger members injector that fills the four injected fields of AddContactFragment from
 * providers. injectMembers first rejects a null target, then reads each provider in a fixed order:
 * connection manager, analytics, database, country service point service. The static inject
 * methods each set one field on their own, and create is a factory that does the same as the
 * constructor.
 */
package com.velberel.android.ui.send.fragments;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.services.CountryServicePointService;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.DatabaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddContactFragment_MembersInjector implements MembersInjector<AddContactFragment> {
  /**
   * Providers are stored instead of instances, so each injection calls get() and receives whatever
   * the provider supplies at that moment.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<CountryServicePointService> countryServicePointServiceProvider;

  public AddContactFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<CountryServicePointService> countryServicePointServiceProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.countryServicePointServiceProvider = countryServicePointServiceProvider;
  }

  /**
   * Static factory; each call returns a new injector over the given providers.
   */
  public static MembersInjector<AddContactFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<CountryServicePointService> countryServicePointServiceProvider) {
    return new AddContactFragment_MembersInjector(
        connectionManagerProvider,
        analyticsUtilsProvider,
        databaseManagerProvider,
        countryServicePointServiceProvider);
  }

  @Override
  public void injectMembers(AddContactFragment instance) {
    // A null target fails with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly, so in AddContactFragment they must not be private and must be
    // reachable from this package.
    instance.connectionManager = connectionManagerProvider.get();
    instance.analyticsUtils = analyticsUtilsProvider.get();
    instance.databaseManager = databaseManagerProvider.get();
    instance.countryServicePointService = countryServicePointServiceProvider.get();
  }

  /**
   * Sets only the connection manager. There is no null check here, so a null instance fails at the
   * field write.
   */
  public static void injectConnectionManager(
      AddContactFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(
      AddContactFragment instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectDatabaseManager(
      AddContactFragment instance, Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectCountryServicePointService(
      AddContactFragment instance, Provider<CountryServicePointService> countryServicePointServiceProvider) {
    instance.countryServicePointService = countryServicePointServiceProvider.get();
  }
}

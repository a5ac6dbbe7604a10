/*
 * Dagger members injector that fills CreditCardFragment's three @Inject fields. injectMembers
 * calls get on each provider and assigns the package-private fields directly. The static inject
 * methods set one field each from a given provider.
 */
package com.velberel.android.ui.deposit.fragment.cardDeposit;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.DatabaseManager;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class CreditCardFragment_MembersInjector implements MembersInjector<CreditCardFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public CreditCardFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<CreditCardFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new CreditCardFragment_MembersInjector(connectionManagerProvider, databaseManagerProvider, analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(CreditCardFragment instance) {
    // A null fragment is rejected with this message before any provider is called.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // get is called on every injection, so the provider's binding scope decides whether repeated
    // onCreateView calls receive the same instance.
    instance.connectionManager = connectionManagerProvider.get();
    instance.databaseManager = databaseManagerProvider.get();
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectConnectionManager(CreditCardFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectDatabaseManager(CreditCardFragment instance,
      Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectAnalyticsUtils(CreditCardFragment instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

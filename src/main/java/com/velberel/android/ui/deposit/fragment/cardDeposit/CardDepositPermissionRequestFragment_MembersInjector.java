/*
 * Fills the injected fields of the card deposit form. The injector holds one provider each for the
 * connection manager, database manager and analytics utilities. Each injection writes a fresh
 * get() result straight into the matching package-visible field of the fragment. injectMembers
 * fills all three fields at once, while each static inject method sets a single field.
 */
package com.velberel.android.ui.deposit.fragment.cardDeposit;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.DatabaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardDepositPermissionRequestFragment_MembersInjector implements MembersInjector<CardDepositPermissionRequestFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public CardDepositPermissionRequestFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  /**
   * Static factory that returns the same kind of injector as the constructor, built from the given
   * providers.
   */
  public static MembersInjector<CardDepositPermissionRequestFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new CardDepositPermissionRequestFragment_MembersInjector(connectionManagerProvider, databaseManagerProvider, analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(CardDepositPermissionRequestFragment instance) {
    // A null fragment is rejected before any provider is called, so no field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.connectionManager = connectionManagerProvider.get();
    instance.databaseManager = databaseManagerProvider.get();
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  /**
   * Sets only this field and has no null check, so a null instance fails on the assignment.
   */
  public static void injectConnectionManager(CardDepositPermissionRequestFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectDatabaseManager(CardDepositPermissionRequestFragment instance,
      Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectAnalyticsUtils(CardDepositPermissionRequestFragment instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

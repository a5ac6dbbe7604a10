/*
 * A Dagger MembersInjector that fills ReceiverFragment's ConnectionManager, AnalyticsUtils and
 * DatabaseManager fields from providers given at construction. injectMembers calls each provider's
 * get at injection time and assigns the result to the fragment's package-visible field, so this
 * class must share the fragment's package. The static inject methods do the same for one field at
 * a time.
 */
package com.velberel.android.ui.send.fragments;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.DatabaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReceiverFragment_MembersInjector implements MembersInjector<ReceiverFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public ReceiverFragment_MembersInjector(Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  /**
   * Static factory taking the providers in the constructor's order.
   */
  public static MembersInjector<ReceiverFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    return new ReceiverFragment_MembersInjector(connectionManagerProvider,
        analyticsUtilsProvider, databaseManagerProvider);
  }

  @Override
  public void injectMembers(ReceiverFragment instance) {
    // A null fragment fails at once with a NullPointerException, before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get runs on every injection, so whether the same instance comes back depends on how the
    // provider is scoped.
    instance.connectionManager = connectionManagerProvider.get();
    instance.analyticsUtils = analyticsUtilsProvider.get();
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectConnectionManager(ReceiverFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(ReceiverFragment instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectDatabaseManager(ReceiverFragment instance,
      Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }
}

/*
 * Fills the two @Inject fields of a BranchModelItem from providers given at construction or
 * through create. injectMembers sets both fields in one call, while the two static helpers each
 * set one field from a provider passed in. Every call asks its provider again with get, so whether
 * rows share one manager depends on how that provider is scoped.
 */
package com.velberel.android.ui.deposit.control;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.DatabaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BranchModelItem_MembersInjector implements MembersInjector<BranchModelItem> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public BranchModelItem_MembersInjector(Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  public static MembersInjector<BranchModelItem> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    return new BranchModelItem_MembersInjector(connectionManagerProvider, databaseManagerProvider);
  }

  @Override
  public void injectMembers(BranchModelItem instance) {
    // Checks for null before touching any field, so a null item fails with a clear message instead
    // of a bare dereference.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.connectionManager = connectionManagerProvider.get();
    instance.databaseManager = databaseManagerProvider.get();
  }

  // Unlike injectMembers, these helpers do not check the instance, so a null item throws when the
  // field is assigned.
  public static void injectConnectionManager(BranchModelItem instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectDatabaseManager(BranchModelItem instance,
      Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }
}

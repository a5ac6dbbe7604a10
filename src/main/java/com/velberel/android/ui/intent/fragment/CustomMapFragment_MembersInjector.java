/*
 * Assigns a CustomMapFragment's connection manager and database manager from two providers stored
 * at construction. injectMembers sets both after a null check; the static inject methods set one
 * field each from a provider passed in. The fragment reads databaseManager in showPoints, which
 * its onCreateView calls, so the field must be set by then.
 */
package com.velberel.android.ui.intent.fragment;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.DatabaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomMapFragment_MembersInjector implements MembersInjector<CustomMapFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public CustomMapFragment_MembersInjector(Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  public static MembersInjector<CustomMapFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    return new CustomMapFragment_MembersInjector(connectionManagerProvider, databaseManagerProvider);
  }

  @Override
  public void injectMembers(CustomMapFragment instance) {
    // Null input throws NullPointerException with this message and leaves nothing assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // One get() per field per call; injecting the same fragment twice asks both providers again
    // and overwrites the earlier values.
    instance.connectionManager = connectionManagerProvider.get();
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectConnectionManager(CustomMapFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectDatabaseManager(CustomMapFragment instance,
      Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }
}

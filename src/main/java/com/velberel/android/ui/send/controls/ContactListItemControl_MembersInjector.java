/*
 * Fills the two injected fields of ContactListItemControl from providers. injectMembers sets both
 * at once, while each static helper sets one field. It writes the fields directly, so they must
 * stay non-private and in this package.
 */
package com.velberel.android.ui.send.controls;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.DatabaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class ContactListItemControl_MembersInjector implements
    MembersInjector<ContactListItemControl> {
  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  public ContactListItemControl_MembersInjector(
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.databaseManagerProvider = databaseManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public void injectMembers(ContactListItemControl instance) {
    // Rejects null before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get on the provider, so whether rows share one instance depends on that
    // provider.
    instance.databaseManager = databaseManagerProvider.get();
    instance.connectionManager = connectionManagerProvider.get();
  }

  /**
   * Wraps the two providers in an injector that later injectMembers calls use.
   */
  public static MembersInjector<ContactListItemControl> create(
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new ContactListItemControl_MembersInjector(
        databaseManagerProvider, connectionManagerProvider);
  }

  public static void injectDatabaseManager(
      ContactListItemControl instance, Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectConnectionManager(
      ContactListItemControl instance, Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }
}

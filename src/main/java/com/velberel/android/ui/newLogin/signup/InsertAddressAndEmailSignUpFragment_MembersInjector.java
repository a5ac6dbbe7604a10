/*
 * Puts a ConnectionManager into an InsertAddressAndEmailSignUpFragment through Dagger's
 * MembersInjector contract. The injector holds one Provider, and each injectMembers call asks that
 * Provider for a value and writes it into the fragment's field. The static injectConnectionManager
 * does the same write without an injector instance.
 */
package com.velberel.android.ui.newLogin.signup;

import com.velberel.android.connection.ConnectionManager;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class InsertAddressAndEmailSignUpFragment_MembersInjector implements MembersInjector<InsertAddressAndEmailSignUpFragment> {
  /**
   * Asked once per injectMembers call, so whether fragments share one ConnectionManager depends on
   * how this Provider is scoped.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  public InsertAddressAndEmailSignUpFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<InsertAddressAndEmailSignUpFragment> create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new InsertAddressAndEmailSignUpFragment_MembersInjector(connectionManagerProvider);
  }

  @Override
  public void injectMembers(InsertAddressAndEmailSignUpFragment instance) {
    // A null fragment fails here with this message, before the Provider is asked for anything.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    injectConnectionManager(instance, connectionManagerProvider);
  }

  public static void injectConnectionManager(
      InsertAddressAndEmailSignUpFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    // Writes the field directly, so connectionManager must stay visible from this package.
    instance.connectionManager = connectionManagerProvider.get();
  }
}

/*
 * Assigns UpdatePassportFragment's single injected field, connectionManager, from a Dagger
 * provider. injectMembers writes the package-private field directly. The static helper does the
 * same for a given instance and provider.
 */
package com.velberel.android.ui.menu.fragments;

import com.velberel.android.connection.ConnectionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdatePassportFragment_MembersInjector
    implements MembersInjector<UpdatePassportFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  public UpdatePassportFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<UpdatePassportFragment> create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new UpdatePassportFragment_MembersInjector(connectionManagerProvider);
  }

  @Override
  public void injectMembers(UpdatePassportFragment instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, so each call may return a new manager or a shared
    // one, depending on its scope.
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectConnectionManager(
      UpdatePassportFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }
}

/*
 * Fills ChangePasswordFragment's ConnectionManager from a provider stored at construction.
 * injectMembers rejects a null fragment and assigns the provider's value directly. The static
 * injectConnectionManager does the same assignment without an injector instance. The fragment
 * requests injection in onCreateView, before changePassword can use the manager.
 */
package com.velberel.android.ui.menu.fragments;

import com.velberel.android.connection.ConnectionManager;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class ChangePasswordFragment_MembersInjector implements MembersInjector<ChangePasswordFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  public ChangePasswordFragment_MembersInjector(Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<ChangePasswordFragment> create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new ChangePasswordFragment_MembersInjector(connectionManagerProvider);
  }

  @Override
  public void injectMembers(ChangePasswordFragment instance) {
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectConnectionManager(ChangePasswordFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }
}

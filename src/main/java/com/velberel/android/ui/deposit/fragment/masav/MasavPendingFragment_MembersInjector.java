/*
 * Fills MasavPendingFragment's connectionManager field from a Dagger Provider. injectMembers
 * rejects a null fragment with a NullPointerException and then takes one value from the provider.
 * The static injectConnectionManager performs the same assignment without the null check. create
 * is a static factory equal to calling the constructor.
 */
package com.velberel.android.ui.deposit.fragment.masav;

import com.velberel.android.connection.ConnectionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MasavPendingFragment_MembersInjector implements MembersInjector<MasavPendingFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  public MasavPendingFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<MasavPendingFragment> create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new MasavPendingFragment_MembersInjector(connectionManagerProvider);
  }

  @Override
  public void injectMembers(MasavPendingFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectConnectionManager(
      MasavPendingFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }
}

/*
 * Fills MasavAuthRequestFragment's connectionManager field from a Dagger Provider. injectMembers
 * rejects a null fragment with a NullPointerException and then takes one value from the provider.
 * The static injectConnectionManager does the same assignment without the null check. create is a
 * static factory equal to calling the constructor.
 */
package com.velberel.android.ui.deposit.fragment.masav;

import com.velberel.android.connection.ConnectionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MasavAuthRequestFragment_MembersInjector implements MembersInjector<MasavAuthRequestFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  public MasavAuthRequestFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<MasavAuthRequestFragment> create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new MasavAuthRequestFragment_MembersInjector(connectionManagerProvider);
  }

  @Override
  public void injectMembers(MasavAuthRequestFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether fragments share one ConnectionManager depends
    // on how the provider is scoped.
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectConnectionManager(
      MasavAuthRequestFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }
}

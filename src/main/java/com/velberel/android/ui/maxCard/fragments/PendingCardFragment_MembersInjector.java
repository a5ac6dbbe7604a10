/*
 * Dagger MembersInjector for the pending-card tab. It holds one Provider and sets the
 * package-private connectionManager field from a fresh get() on each injectMembers call. A null
 * target throws NullPointerException. The static injectConnectionManager does the same assignment
 * without the null check, and create is a factory equivalent to calling the constructor.
 */
package com.velberel.android.ui.maxCard.fragments;

import com.velberel.android.connection.ConnectionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PendingCardFragment_MembersInjector implements MembersInjector<PendingCardFragment>
{
  private final Provider<ConnectionManager> connectionManagerProvider;

  public PendingCardFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<PendingCardFragment> create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new PendingCardFragment_MembersInjector(connectionManagerProvider);
  }

  @Override
  public void injectMembers(PendingCardFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectConnectionManager(PendingCardFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }
}

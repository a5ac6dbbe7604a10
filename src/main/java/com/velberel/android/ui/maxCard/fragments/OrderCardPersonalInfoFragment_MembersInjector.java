/*
 * Assigns the fragment's connectionManager field from a Provider. It does this either through
 * injectMembers on a given instance or through the static injectConnectionManager helper, calling
 * get() once for each assignment.
 */
package com.velberel.android.ui.maxCard.fragments;

import com.velberel.android.connection.ConnectionManager;

import dagger.MembersInjector;

public final class OrderCardPersonalInfoFragment_MembersInjector
    implements MembersInjector<OrderCardPersonalInfoFragment> {
  private final javax.inject.Provider<ConnectionManager> connectionManagerProvider;

  public OrderCardPersonalInfoFragment_MembersInjector(
      javax.inject.Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<OrderCardPersonalInfoFragment> create(
      javax.inject.Provider<ConnectionManager> connectionManagerProvider) {
    return new OrderCardPersonalInfoFragment_MembersInjector(connectionManagerProvider);
  }

  @Override
  public void injectMembers(OrderCardPersonalInfoFragment instance) {
    // Null instances are rejected with a NullPointerException before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.connectionManager = connectionManagerProvider.get();
  }

  /**
   * This static form takes the provider as an argument, so it needs no injector instance.
   */
  public static void injectConnectionManager(
      OrderCardPersonalInfoFragment instance,
      javax.inject.Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }
}

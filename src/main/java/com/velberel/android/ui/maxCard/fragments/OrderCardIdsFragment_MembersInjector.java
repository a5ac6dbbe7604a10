/*
 * Fills the two injected fields of an OrderCardIdsFragment, its ConnectionManager and
 * IntentCallbackRouter, from one Provider each. A Dagger component holds the instance built by
 * create and calls injectMembers; the fragment's onCreate asks its component to inject it. The
 * static inject methods set one field each from a given provider.
 */
package com.velberel.android.ui.maxCard.fragments;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderCardIdsFragment_MembersInjector implements MembersInjector<OrderCardIdsFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<IntentCallbackRouter> intentCallbackRouterProvider;

  public OrderCardIdsFragment_MembersInjector(Provider<ConnectionManager> connectionManagerProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.intentCallbackRouterProvider = intentCallbackRouterProvider;
  }

  public static MembersInjector<OrderCardIdsFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    return new OrderCardIdsFragment_MembersInjector(connectionManagerProvider, intentCallbackRouterProvider);
  }

  @Override
  public void injectMembers(OrderCardIdsFragment instance) {
    // A null target is refused with a NullPointerException before either provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields must be set before the fragment's onCreateView and onStart run, since those read
    // connectionManager and intentCallbackRouter.
    instance.connectionManager = connectionManagerProvider.get();
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }

  public static void injectConnectionManager(OrderCardIdsFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectIntentCallbackRouter(OrderCardIdsFragment instance,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }
}

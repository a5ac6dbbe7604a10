/*
 * Fills the two injected fields of a MoreFragment, the connection manager and the intent callback
 * router, from providers handed in at construction. injectMembers sets both in one call after a
 * null check, while the static inject methods each set a single field from a given provider
 * without needing an injector instance.
 */
package com.velberel.android.ui;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class MoreFragment_MembersInjector implements MembersInjector<MoreFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<IntentCallbackRouter> intentCallbackRouterProvider;

  public MoreFragment_MembersInjector(Provider<ConnectionManager> connectionManagerProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.intentCallbackRouterProvider = intentCallbackRouterProvider;
  }

  public static MembersInjector<MoreFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    return new MoreFragment_MembersInjector(connectionManagerProvider, intentCallbackRouterProvider);
  }

  @Override
  public void injectMembers(MoreFragment instance) {
    // A null fragment fails here with a NullPointerException carrying this message, before either
    // field is touched.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // Each injection asks the provider again, so whether the fragment gets a shared or a new
    // object is up to the provider.
    instance.connectionManager = connectionManagerProvider.get();
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }

  public static void injectConnectionManager(MoreFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectIntentCallbackRouter(MoreFragment instance,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }
}

/*
 * Fills the user form screen's two injected fields, ConnectionManager and IntentCallbackRouter,
 * each from its own Dagger Provider. injectMembers checks the instance and then sets both fields;
 * the two static methods each set one field and do no null check.
 */
package com.velberel.android.ui;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class HighAmountUserFragment_MembersInjector implements MembersInjector<HighAmountUserFragment> {
  /**
   * Each provider is asked at injection time, so whether the screen gets a new or a shared object
   * depends on its binding.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<IntentCallbackRouter> intentCallbackRouterProvider;

  /**
   * The two providers have different types, so passing them in the wrong order fails to compile.
   */
  public HighAmountUserFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.intentCallbackRouterProvider = intentCallbackRouterProvider;
  }

  public static MembersInjector<HighAmountUserFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    return new HighAmountUserFragment_MembersInjector(connectionManagerProvider, intentCallbackRouterProvider);
  }

  @Override
  public void injectMembers(HighAmountUserFragment instance) {
    // Fails before either provider is asked when no instance is given.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.connectionManager = connectionManagerProvider.get();
    // The two fields do not depend on each other, so the order of these assignments does not
    // matter.
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }

  public static void injectConnectionManager(HighAmountUserFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectIntentCallbackRouter(HighAmountUserFragment instance,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    // Public and static so that a caller can set only this field.
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }
}

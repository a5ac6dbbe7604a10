/*
 * Sets both injected fields of CompleteSignUpFragment, connectionManager and intentCallbackRouter,
 * from providers passed to the constructor or to create. injectMembers calls get() on each
 * provider again for every fragment it receives.
 */
package com.velberel.android.ui.newLogin.signup;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

/**
 * The fields it writes are package-visible, so this class must stay in the fragment's package.
 */
public final class CompleteSignUpFragment_MembersInjector implements MembersInjector<CompleteSignUpFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<IntentCallbackRouter> intentCallbackRouterProvider;

  public CompleteSignUpFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.intentCallbackRouterProvider = intentCallbackRouterProvider;
  }

  /**
   * Same as the constructor, but returns the MembersInjector interface.
   */
  public static MembersInjector<CompleteSignUpFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    return new CompleteSignUpFragment_MembersInjector(connectionManagerProvider, intentCallbackRouterProvider);
  }

  @Override
  public void injectMembers(CompleteSignUpFragment instance) {
    // A null fragment fails here with this message, before either provider is called.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    injectConnectionManager(instance, connectionManagerProvider);
    injectIntentCallbackRouter(instance, intentCallbackRouterProvider);
  }

  /**
   * Public and static, so it can set the field without an injector instance.
   */
  public static void injectConnectionManager(
      CompleteSignUpFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectIntentCallbackRouter(
      CompleteSignUpFragment instance, Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }
}

/*
 * Sets the two injected fields of UploadPassportSignUpFragment, connectionManager and
 * intentCallbackRouter, from the providers passed to create or the constructor. injectMembers
 * rejects a null fragment, then takes one value from each provider and writes it straight into the
 * matching field, connection manager first. The static inject methods each fill one field and can
 * be called without an injector instance.
 */
package com.velberel.android.ui.newLogin.signup;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class UploadPassportSignUpFragment_MembersInjector implements MembersInjector<UploadPassportSignUpFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<IntentCallbackRouter> intentCallbackRouterProvider;

  public UploadPassportSignUpFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.intentCallbackRouterProvider = intentCallbackRouterProvider;
  }

  public static MembersInjector<UploadPassportSignUpFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    return new UploadPassportSignUpFragment_MembersInjector(connectionManagerProvider, intentCallbackRouterProvider);
  }

  @Override
  public void injectMembers(UploadPassportSignUpFragment instance) {
    // A null fragment stops here with a NullPointerException, before either provider is asked for
    // a value.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    injectConnectionManager(instance, connectionManagerProvider);
    injectIntentCallbackRouter(instance, intentCallbackRouterProvider);
  }

  public static void injectConnectionManager(
      UploadPassportSignUpFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    // Assigns the field directly, so the field can't be private; each call asks the provider for a
    // value again.
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectIntentCallbackRouter(
      UploadPassportSignUpFragment instance, Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }
}

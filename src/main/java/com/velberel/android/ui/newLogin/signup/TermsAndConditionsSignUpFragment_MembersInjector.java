/*
 * Puts a ConnectionManager into a TermsAndConditionsSignUpFragment through Dagger's
 * MembersInjector contract. injectMembers checks the fragment for null, then calls the static
 * injectConnectionManager, which asks the held Provider for a value and writes it into the
 * fragment's connectionManager field.
 */
package com.velberel.android.ui.newLogin.signup;

import com.velberel.android.connection.ConnectionManager;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class TermsAndConditionsSignUpFragment_MembersInjector implements MembersInjector<TermsAndConditionsSignUpFragment> {
  /**
   * Asked once per injection, so whether fragments share one ConnectionManager depends on this
   * Provider's scope.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  public TermsAndConditionsSignUpFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<TermsAndConditionsSignUpFragment> create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new TermsAndConditionsSignUpFragment_MembersInjector(connectionManagerProvider);
  }

  @Override
  public void injectMembers(TermsAndConditionsSignUpFragment instance) {
    // A null fragment fails here with this message before the Provider is asked for anything.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    injectConnectionManager(instance, connectionManagerProvider);
  }

  public static void injectConnectionManager(
      TermsAndConditionsSignUpFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    // A direct field write, which is why the fragment's connectionManager is package-visible and
    // not private.
    instance.connectionManager = connectionManagerProvider.get();
  }
}

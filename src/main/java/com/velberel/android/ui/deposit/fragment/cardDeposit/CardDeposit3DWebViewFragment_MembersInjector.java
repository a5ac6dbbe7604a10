/*
 * Supplies the connectionManager field of CardDeposit3DWebViewFragment from a Provider. An
 * injector is built with the provider through create or the constructor, and each injectMembers
 * call takes a value from the provider and writes it into the given fragment, rejecting a null
 * fragment with NullPointerException.
 */
package com.velberel.android.ui.deposit.fragment.cardDeposit;

import com.velberel.android.connection.ConnectionManager;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class CardDeposit3DWebViewFragment_MembersInjector implements MembersInjector<CardDeposit3DWebViewFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  public CardDeposit3DWebViewFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<CardDeposit3DWebViewFragment> create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new CardDeposit3DWebViewFragment_MembersInjector(connectionManagerProvider);
  }

  @Override
  public void injectMembers(CardDeposit3DWebViewFragment instance) {
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // The direct write works because the field is package-private and this class shares the
    // fragment's package.
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectConnectionManager(CardDeposit3DWebViewFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }
}

/*
 * Supplies the connectionManager field of CardDepositPendingFragment from a Provider. An injector
 * is built with the provider through create or the constructor, and each injectMembers call takes
 * a value from the provider and writes it into the given fragment, rejecting a null fragment with
 * NullPointerException.
 */
package com.velberel.android.ui.deposit.fragment.cardDeposit;

import com.velberel.android.connection.ConnectionManager;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class CardDepositPendingFragment_MembersInjector implements MembersInjector<CardDepositPendingFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  public CardDepositPendingFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<CardDepositPendingFragment> create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new CardDepositPendingFragment_MembersInjector(connectionManagerProvider);
  }

  @Override
  public void injectMembers(CardDepositPendingFragment instance) {
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // The direct write works because the field is package-private and this class shares the
    // fragment's package.
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectConnectionManager(CardDepositPendingFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }
}

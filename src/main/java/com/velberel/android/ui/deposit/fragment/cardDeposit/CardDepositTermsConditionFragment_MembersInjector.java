/*
 * Fills the single injected field of the terms dialog from one ConnectionManager provider.
 * injectMembers rejects a null dialog with a NullPointerException and then assigns a fresh
 * provider result to the package-visible field. The static injectConnectionManager makes the same
 * assignment without the null check. The dialog's onCreate calls inject(this) on the application's
 * net component before connectionManager is used.
 */
package com.velberel.android.ui.deposit.fragment.cardDeposit;

import com.velberel.android.connection.ConnectionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardDepositTermsConditionFragment_MembersInjector implements MembersInjector<CardDepositTermsConditionFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  public CardDepositTermsConditionFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<CardDepositTermsConditionFragment> create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new CardDepositTermsConditionFragment_MembersInjector(connectionManagerProvider);
  }

  @Override
  public void injectMembers(CardDepositTermsConditionFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectConnectionManager(CardDepositTermsConditionFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }
}

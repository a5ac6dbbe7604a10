/*
 * Fills BitPendingFragment's package-private connectionManager field from a Provider, implementing
 * Dagger's MembersInjector. The constructor and create only store the provider. Each injectMembers
 * call and each static injectConnectionManager call asks the provider for a value at that moment,
 * so whether fragments share one instance depends on the provider's binding. injectMembers rejects
 * a null fragment with a NullPointerException; the static method has no such check.
 */
package com.velberel.android.ui.deposit.fragment.bit;

import com.velberel.android.connection.ConnectionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} for {@link BitPendingFragment}.
 */
public final class BitPendingFragment_MembersInjector
    implements MembersInjector<BitPendingFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  /**
   * Constructor to show that connectionManagerProvider is required.
   */
  public BitPendingFragment_MembersInjector(Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  /**
   * Creates a new instance of this injector.
   */
  public static MembersInjector<BitPendingFragment> create(Provider<ConnectionManager> connectionManagerProvider) {
    return new BitPendingFragment_MembersInjector(connectionManagerProvider);
  }

  public static void injectConnectionManager(BitPendingFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  @Override
  public void injectMembers(BitPendingFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.connectionManager = connectionManagerProvider.get();
  }
}

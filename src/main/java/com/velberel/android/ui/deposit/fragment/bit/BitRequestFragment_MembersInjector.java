/*
 * Fills BitRequestFragment's package-private connectionManager field through Dagger's
 * MembersInjector interface. The constructor and create only keep the provider. A value is fetched
 * from the provider on every injectMembers or static injectConnectionManager call, so whether
 * fragments share one ConnectionManager depends on how the provider is bound. injectMembers throws
 * a NullPointerException for a null fragment; the static method performs no such check.
 */
package com.velberel.android.ui.deposit.fragment.bit;

import com.velberel.android.connection.ConnectionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} for {@link BitRequestFragment}.
 */
public final class BitRequestFragment_MembersInjector implements MembersInjector<BitRequestFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  /**
   * Constructor to show that connectionManagerProvider is required.
   */
  public BitRequestFragment_MembersInjector(Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  /**
   * Creates a new instance of this injector.
   */
  public static MembersInjector<BitRequestFragment> create(Provider<ConnectionManager> connectionManagerProvider) {
    return new BitRequestFragment_MembersInjector(connectionManagerProvider);
  }

  public static void injectConnectionManager(BitRequestFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  @Override
  public void injectMembers(BitRequestFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.connectionManager = connectionManagerProvider.get();
  }
}

/*
 * Sets the ID upload screen's injected ConnectionManager field from a Dagger Provider, either for
 * a whole instance through injectMembers or for the single field through the static
 * injectConnectionManager.
 */
package com.velberel.android.ui;

import com.velberel.android.connection.ConnectionManager;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class HighAmountUploadIdFragment_MembersInjector implements MembersInjector<HighAmountUploadIdFragment> {
  /**
   * The provider is asked once per injection, so each screen gets whatever its binding returns at
   * that moment.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  public HighAmountUploadIdFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<HighAmountUploadIdFragment> create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new HighAmountUploadIdFragment_MembersInjector(connectionManagerProvider);
  }

  @Override
  public void injectMembers(HighAmountUploadIdFragment instance) {
    // Fails with a NullPointerException before the provider is asked when no instance is given.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectConnectionManager(HighAmountUploadIdFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    // Does the same assignment as injectMembers but without the null check.
    instance.connectionManager = connectionManagerProvider.get();
  }
}

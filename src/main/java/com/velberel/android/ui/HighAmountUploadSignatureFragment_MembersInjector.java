/*
 * Sets the signature screen's injected ConnectionManager field from a Dagger Provider, either for
 * a whole instance through injectMembers or for the single field through the static
 * injectConnectionManager.
 */
package com.velberel.android.ui;

import com.velberel.android.connection.ConnectionManager;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class HighAmountUploadSignatureFragment_MembersInjector implements MembersInjector<HighAmountUploadSignatureFragment> {
  /**
   * The provider is asked on each injection, so what each screen gets depends on how its binding
   * is set up.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  public HighAmountUploadSignatureFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<HighAmountUploadSignatureFragment> create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new HighAmountUploadSignatureFragment_MembersInjector(connectionManagerProvider);
  }

  @Override
  public void injectMembers(HighAmountUploadSignatureFragment instance) {
    // Fails with a NullPointerException before the provider is asked when no instance is given.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectConnectionManager(HighAmountUploadSignatureFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    // Same assignment as injectMembers, without the null check.
    instance.connectionManager = connectionManagerProvider.get();
  }
}

/*
 * Dagger members injector that sets the fragment's connectionManager field from a Provider, either
 * through injectMembers on an instance or through the static helper.
 */
package com.velberel.android.ui.deposit.fragment.masav;

import com.velberel.android.connection.ConnectionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MasavTermsConditionFragment_MembersInjector implements MembersInjector<MasavTermsConditionFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  public MasavTermsConditionFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<MasavTermsConditionFragment> create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new MasavTermsConditionFragment_MembersInjector(connectionManagerProvider);
  }

  @Override
  public void injectMembers(MasavTermsConditionFragment instance) {
    // A null instance is refused with a NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.connectionManager = connectionManagerProvider.get();
  }

  /**
   * Static entry that sets the same field without the null check.
   */
  public static void injectConnectionManager(MasavTermsConditionFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }
}

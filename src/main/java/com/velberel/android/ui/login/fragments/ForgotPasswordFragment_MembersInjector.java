/*
 * Dagger MembersInjector that sets connectionManager and then analyticsUtils on a
 * ForgotPasswordFragment, asking each held provider once per injectMembers call.
 */
package com.velberel.android.ui.login.fragments;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class ForgotPasswordFragment_MembersInjector implements MembersInjector<ForgotPasswordFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public ForgotPasswordFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<ForgotPasswordFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new ForgotPasswordFragment_MembersInjector(connectionManagerProvider, analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordFragment instance) {
    // A null fragment throws NullPointerException with this message before either provider is
    // used.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    injectConnectionManager(instance, connectionManagerProvider);
    injectAnalyticsUtils(instance, analyticsUtilsProvider);
  }

  public static void injectConnectionManager(
      ForgotPasswordFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    // Assigns the package-private field directly, so this class must stay in the fragment's
    // package; the helper is public and static so it can run without an injector instance.
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(
      ForgotPasswordFragment instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    // Calls get again on each injection; whether the object is shared depends on the provider's
    // binding.
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

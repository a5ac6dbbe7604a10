/*
 * Dagger MembersInjector that fills the two injected fields of ChooseNewPasswordFragment,
 * connectionManager and then analyticsUtils, from the providers it holds. Each injectMembers call
 * asks each provider once.
 */
package com.velberel.android.ui.login.fragments;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class ChooseNewPasswordFragment_MembersInjector implements MembersInjector<ChooseNewPasswordFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public ChooseNewPasswordFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<ChooseNewPasswordFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new ChooseNewPasswordFragment_MembersInjector(connectionManagerProvider, analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(ChooseNewPasswordFragment instance) {
    // A null fragment throws NullPointerException with this message before either provider is
    // consulted.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    injectConnectionManager(instance, connectionManagerProvider);
    injectAnalyticsUtils(instance, analyticsUtilsProvider);
  }

  public static void injectConnectionManager(
      ChooseNewPasswordFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    // Writes the package-private field directly, which ties this class to the fragment's package;
    // the helper is public and static so it can run without an injector instance.
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(
      ChooseNewPasswordFragment instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    // Calls get again each time, so a second injection may assign a different object, depending on
    // the provider's binding.
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

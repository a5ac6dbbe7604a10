/*
 * Dagger members injector that fills the fragment's two @Inject fields from providers.
 * injectMembers sets both fields, and the static helpers set one field each. Every call asks the
 * provider with get(), so whether instances are shared depends on how the providers are scoped.
 */
package com.velberel.android.ui.menu.fragments;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.services.CountryPrefixService;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class VerifyPhoneFragment_MembersInjector implements MembersInjector<VerifyPhoneFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<CountryPrefixService> countryPrefixServiceProvider;

  public VerifyPhoneFragment_MembersInjector(Provider<ConnectionManager> connectionManagerProvider,
      Provider<CountryPrefixService> countryPrefixServiceProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.countryPrefixServiceProvider = countryPrefixServiceProvider;
  }

  public static MembersInjector<VerifyPhoneFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<CountryPrefixService> countryPrefixServiceProvider) {
    return new VerifyPhoneFragment_MembersInjector(connectionManagerProvider, countryPrefixServiceProvider);
  }

  @Override
  public void injectMembers(VerifyPhoneFragment instance) {
    // A null instance fails at once with a NullPointerException carrying this message, before
    // either provider is asked.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.connectionManager = connectionManagerProvider.get();
    instance.countryPrefixService = countryPrefixServiceProvider.get();
  }

  /**
   * Sets only the connection manager, taking a fresh value from the given provider.
   */
  public static void injectConnectionManager(VerifyPhoneFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  /**
   * Sets only the prefix service, taking a fresh value from the given provider.
   */
  public static void injectCountryPrefixService(VerifyPhoneFragment instance,
      Provider<CountryPrefixService> countryPrefixServiceProvider) {
    instance.countryPrefixService = countryPrefixServiceProvider.get();
  }
}

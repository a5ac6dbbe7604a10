/*
 * Fills the four injected fields of a RegistrationAddressDataFragment: database manager,
 * connection manager, analytics and country prefix service. The providers are held from the
 * constructor or the static create factory. injectMembers rejects a null target and then calls the
 * four static setters in turn. Each setter takes one value from its provider with get() and
 * assigns it straight to the fragment's field. The setters can also be called one at a time to set
 * a single field.
 */
package com.velberel.android.ui.login.fragments.register;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.services.CountryPrefixService;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.DatabaseManager;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class RegistrationAddressDataFragment_MembersInjector implements MembersInjector<RegistrationAddressDataFragment> {
  /**
   * Providers are kept instead of values, so each value is asked for when injection runs, not when
   * this injector is built.
   */
  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<CountryPrefixService> countryPrefixServiceProvider;

  /**
   * Only stores the providers; no provider is asked for anything until injectMembers or a static
   * setter runs.
   */
  public RegistrationAddressDataFragment_MembersInjector(
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<CountryPrefixService> countryPrefixServiceProvider) {
    this.databaseManagerProvider = databaseManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.countryPrefixServiceProvider = countryPrefixServiceProvider;
  }

  /**
   * Static factory taking the same four providers, returned as the MembersInjector interface.
   */
  public static MembersInjector<RegistrationAddressDataFragment> create(
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<CountryPrefixService> countryPrefixServiceProvider) {
    return new RegistrationAddressDataFragment_MembersInjector(databaseManagerProvider, connectionManagerProvider, analyticsUtilsProvider, countryPrefixServiceProvider);
  }

  @Override
  public void injectMembers(RegistrationAddressDataFragment instance) {
    // A null target fails here with a NullPointerException carrying this message, before any
    // provider is asked.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // Fields are set in this order; if one provider's get() throws, the fields after it stay
    // unset.
    injectDatabaseManager(instance, databaseManagerProvider);
    injectConnectionManager(instance, connectionManagerProvider);
    injectAnalyticsUtils(instance, analyticsUtilsProvider);
    injectCountryPrefixService(instance, countryPrefixServiceProvider);
  }

  /**
   * Sets just this one field and needs no injector instance; injectMembers goes through it as
   * well.
   */
  public static void injectDatabaseManager(
      RegistrationAddressDataFragment instance, Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectConnectionManager(
      RegistrationAddressDataFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(
      RegistrationAddressDataFragment instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectCountryPrefixService(
      RegistrationAddressDataFragment instance, Provider<CountryPrefixService> countryPrefixServiceProvider) {
    instance.countryPrefixService = countryPrefixServiceProvider.get();
  }
}

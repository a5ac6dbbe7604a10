/*
 * Fills four fields of a PersonalInfoRegistration with objects taken from Dagger Providers that
 * are supplied once at construction. injectMembers first rejects a null target and then sets the
 * fields in a fixed order: connection manager, analytics utils, database manager, country prefix
 * service. Each field assignment is also a public static method that takes the target and a
 * Provider, so one field can be set without building an injector. Every injectMembers call runs
 * get() on each Provider again.
 */
package com.velberel.android.ui.login.fragments.register;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.services.CountryPrefixService;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.DatabaseManager;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class PersonalInfoRegistration_MembersInjector implements MembersInjector<PersonalInfoRegistration> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<CountryPrefixService> countryPrefixServiceProvider;

  /**
   * Stores the Providers without checking them; a null Provider only fails later, when
   * injectMembers calls get() on it.
   */
  public PersonalInfoRegistration_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<CountryPrefixService> countryPrefixServiceProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.countryPrefixServiceProvider = countryPrefixServiceProvider;
  }

  /**
   * Static factory that does the same as the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<PersonalInfoRegistration> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<CountryPrefixService> countryPrefixServiceProvider) {
    return new PersonalInfoRegistration_MembersInjector(connectionManagerProvider, analyticsUtilsProvider, databaseManagerProvider, countryPrefixServiceProvider);
  }

  @Override
  public void injectMembers(PersonalInfoRegistration instance) {
    // A null target throws NullPointerException with this message before any Provider is called.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // If a Provider's get() throws here, the fields set by the earlier steps keep their new values
    // and the later fields stay untouched.
    injectConnectionManager(instance, connectionManagerProvider);
    injectAnalyticsUtils(instance, analyticsUtilsProvider);
    injectDatabaseManager(instance, databaseManagerProvider);
    injectCountryPrefixService(instance, countryPrefixServiceProvider);
  }

  public static void injectConnectionManager(PersonalInfoRegistration instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    // The target field is written directly, so it must be visible from this package, not private.
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(PersonalInfoRegistration instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectDatabaseManager(PersonalInfoRegistration instance,
      Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectCountryPrefixService(PersonalInfoRegistration instance,
      Provider<CountryPrefixService> countryPrefixServiceProvider) {
    instance.countryPrefixService = countryPrefixServiceProvider.get();
  }
}

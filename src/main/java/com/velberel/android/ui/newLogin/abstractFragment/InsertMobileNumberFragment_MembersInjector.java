/*
 * Copies dependencies from seven providers into the fields of an InsertMobileNumberFragment. The
 * instance method injectMembers runs the seven public static inject methods in a fixed order. Each
 * of those calls get on its provider once and assigns the result. Injectors of subclasses in other
 * packages cannot write those fields directly, so they call the static methods on their own. The
 * providers are kept from construction on and reused by every call of injectMembers.
 */
package com.velberel.android.ui.newLogin.abstractFragment;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.services.CountryPrefixService;
import com.velberel.android.services.RateService;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class InsertMobileNumberFragment_MembersInjector implements MembersInjector<InsertMobileNumberFragment> {
  /**
   * Held unchanged for the injector's lifetime. None of the seven providers is checked for null,
   * so a null provider only shows up as a NullPointerException when injectMembers reaches its get
   * call.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<IntentCallbackRouter> intentCallbackRouterProvider;

  private final Provider<RateService> rateServiceProvider;

  private final Provider<CountryPrefixService> countryPrefixServiceProvider;

  /**
   * Parameter order is fixed and shared with create. Each Provider has a different type argument,
   * so passing them in the wrong order fails to compile rather than crossing fields.
   */
  public InsertMobileNumberFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider,
      Provider<RateService> rateServiceProvider,
      Provider<CountryPrefixService> countryPrefixServiceProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.appConfigProvider = appConfigProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.intentCallbackRouterProvider = intentCallbackRouterProvider;
    this.rateServiceProvider = rateServiceProvider;
    this.countryPrefixServiceProvider = countryPrefixServiceProvider;
  }

  /**
   * Static factory that only forwards to the constructor, giving a new injector on every call.
   */
  public static MembersInjector<InsertMobileNumberFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider,
      Provider<RateService> rateServiceProvider,
      Provider<CountryPrefixService> countryPrefixServiceProvider) {
    return new InsertMobileNumberFragment_MembersInjector(connectionManagerProvider, databaseManagerProvider, appConfigProvider, analyticsUtilsProvider, intentCallbackRouterProvider, rateServiceProvider, countryPrefixServiceProvider);
  }

  @Override
  public void injectMembers(InsertMobileNumberFragment instance) {
    // A null fragment fails here with a NullPointerException carrying this message, before any
    // provider is asked for a value.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // Every call sets all seven fields again, so calling injectMembers twice replaces the earlier
    // values with whatever the providers return then.
    injectConnectionManager(instance, connectionManagerProvider);
    injectDatabaseManager(instance, databaseManagerProvider);
    injectAppConfig(instance, appConfigProvider);
    injectAnalyticsUtils(instance, analyticsUtilsProvider);
    injectIntentCallbackRouter(instance, intentCallbackRouterProvider);
    injectRateService(instance, rateServiceProvider);
    injectCountryPrefixService(instance, countryPrefixServiceProvider);
  }

  /**
   * Public and static so that code outside this package can set a field that is reachable from
   * here, because this class shares the fragment's package. A null returned by get is stored as
   * is, without a check.
   */
  public static void injectConnectionManager(
      InsertMobileNumberFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectDatabaseManager(
      InsertMobileNumberFragment instance, Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectAppConfig(
      InsertMobileNumberFragment instance, Provider<AppConfig> appConfigProvider) {
    instance.appConfig = appConfigProvider.get();
  }

  public static void injectAnalyticsUtils(
      InsertMobileNumberFragment instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectIntentCallbackRouter(
      InsertMobileNumberFragment instance, Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }

  public static void injectRateService(
      InsertMobileNumberFragment instance, Provider<RateService> rateServiceProvider) {
    instance.rateService = rateServiceProvider.get();
  }

  public static void injectCountryPrefixService(
      InsertMobileNumberFragment instance, Provider<CountryPrefixService> countryPrefixServiceProvider) {
    instance.countryPrefixService = countryPrefixServiceProvider.get();
  }
}

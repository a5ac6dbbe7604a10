/*
 * Fills an InsertMobileNumberForgotPasswordFragment with seven values, each taken from a provider
 * held since construction. This class sits in another package from the parent fragment. So
 * injectMembers routes every assignment through the public static methods of
 * InsertMobileNumberFragment_MembersInjector, which share the parent's package and can write the
 * fields. The calls follow the same order as the parent's own injector.
 */
package com.velberel.android.ui.newLogin.forgotPassword;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.services.CountryPrefixService;
import com.velberel.android.services.RateService;
import com.velberel.android.ui.newLogin.abstractFragment.InsertMobileNumberFragment_MembersInjector;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

/**
 * The fields are all InsertMobileNumberFragment's, set through its injector's static methods.
 */
public final class InsertMobileNumberForgotPasswordFragment_MembersInjector implements MembersInjector<InsertMobileNumberForgotPasswordFragment> {
  /**
   * None of the seven providers is checked when stored. A null one fails only when injectMembers
   * calls get on it.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<IntentCallbackRouter> intentCallbackRouterProvider;

  private final Provider<RateService> rateServiceProvider;

  private final Provider<CountryPrefixService> countryPrefixServiceProvider;

  /**
   * Same parameter order as create and as the parent's injector. Distinct type arguments turn a
   * swapped pair into a compile error.
   */
  public InsertMobileNumberForgotPasswordFragment_MembersInjector(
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
   * Forwards to the constructor, giving a new injector per call.
   */
  public static MembersInjector<InsertMobileNumberForgotPasswordFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider,
      Provider<RateService> rateServiceProvider,
      Provider<CountryPrefixService> countryPrefixServiceProvider) {
    return new InsertMobileNumberForgotPasswordFragment_MembersInjector(connectionManagerProvider, databaseManagerProvider, appConfigProvider, analyticsUtilsProvider, intentCallbackRouterProvider, rateServiceProvider, countryPrefixServiceProvider);
  }

  @Override
  public void injectMembers(InsertMobileNumberForgotPasswordFragment instance) {
    // A null fragment is rejected here with a NullPointerException before any provider is used.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // The instance is passed where an InsertMobileNumberFragment is expected, which works because
    // it is a subclass. Each call takes one value via get and overwrites the field, so repeated
    // injection keeps only the latest values.
    InsertMobileNumberFragment_MembersInjector.injectConnectionManager(instance, connectionManagerProvider);
    InsertMobileNumberFragment_MembersInjector.injectDatabaseManager(instance, databaseManagerProvider);
    InsertMobileNumberFragment_MembersInjector.injectAppConfig(instance, appConfigProvider);
    InsertMobileNumberFragment_MembersInjector.injectAnalyticsUtils(instance, analyticsUtilsProvider);
    InsertMobileNumberFragment_MembersInjector.injectIntentCallbackRouter(instance, intentCallbackRouterProvider);
    InsertMobileNumberFragment_MembersInjector.injectRateService(instance, rateServiceProvider);
    // This injector does not call the parent's injectMembers, so any field left out of this list
    // would not be set by it.
    InsertMobileNumberFragment_MembersInjector.injectCountryPrefixService(instance, countryPrefixServiceProvider);
  }
}

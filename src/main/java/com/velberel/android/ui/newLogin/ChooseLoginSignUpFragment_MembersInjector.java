/*
 * Fills the six injected fields of ChooseLoginSignUpFragment from providers given at construction.
 * injectMembers rejects a null fragment, then calls each static inject method in turn, so setting
 * the whole object and setting a single field go through the same assignments. The call order only
 * decides which provider is asked first, since no assignment reads another field. Each assignment
 * takes a new get from its provider, so whether fragments share one instance depends on how that
 * provider is scoped.
 */
package com.velberel.android.ui.newLogin;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.services.RateService;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class ChooseLoginSignUpFragment_MembersInjector implements MembersInjector<ChooseLoginSignUpFragment> {
  /**
   * One provider for each injected field of the fragment. None is read until injectMembers or a
   * static inject method runs.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<IntentCallbackRouter> intentCallbackRouterProvider;

  private final Provider<RateService> rateServiceProvider;

  public ChooseLoginSignUpFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider,
      Provider<RateService> rateServiceProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.appConfigProvider = appConfigProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.intentCallbackRouterProvider = intentCallbackRouterProvider;
    this.rateServiceProvider = rateServiceProvider;
  }

  /**
   * Returns a new injector on each call. The injector holds no state beyond the six providers, so
   * it does no injection until injectMembers is called.
   */
  public static MembersInjector<ChooseLoginSignUpFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider,
      Provider<RateService> rateServiceProvider) {
    return new ChooseLoginSignUpFragment_MembersInjector(connectionManagerProvider, databaseManagerProvider, appConfigProvider, analyticsUtilsProvider, intentCallbackRouterProvider, rateServiceProvider);
  }

  @Override
  public void injectMembers(ChooseLoginSignUpFragment instance) {
    // Checked first, so a null fragment throws NullPointerException with this message before any
    // provider is touched.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    injectConnectionManager(instance, connectionManagerProvider);
    injectDatabaseManager(instance, databaseManagerProvider);
    injectAppConfig(instance, appConfigProvider);
    injectAnalyticsUtils(instance, analyticsUtilsProvider);
    injectIntentCallbackRouter(instance, intentCallbackRouterProvider);
    injectRateService(instance, rateServiceProvider);
  }

  /**
   * Public and static so a caller holding only one provider can set a single field. It writes the
   * fragment's field directly, which needs package access; the field has no modifier, and both
   * classes are in the same package.
   */
  public static void injectConnectionManager(
      ChooseLoginSignUpFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectDatabaseManager(
      ChooseLoginSignUpFragment instance, Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectAppConfig(
      ChooseLoginSignUpFragment instance, Provider<AppConfig> appConfigProvider) {
    instance.appConfig = appConfigProvider.get();
  }

  public static void injectAnalyticsUtils(
      ChooseLoginSignUpFragment instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectIntentCallbackRouter(
      ChooseLoginSignUpFragment instance, Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }

  public static void injectRateService(
      ChooseLoginSignUpFragment instance, Provider<RateService> rateServiceProvider) {
    instance.rateService = rateServiceProvider.get();
  }
}

/*
 * Fills the six injected fields of LoginPhonePasswordFragment from providers. The constructor, or
 * create, stores one provider per field. injectMembers, called once for each fragment, asks every
 * provider for a value and writes it straight into the package-visible field through the static
 * inject methods. Because get() is called again on every injection, whether two fragments share an
 * instance depends on each provider's scope.
 */
package com.velberel.android.ui.newLogin.login;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.services.RateService;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class LoginPhonePasswordFragment_MembersInjector implements MembersInjector<LoginPhonePasswordFragment> {
  /**
   * Only the provider is stored here; its get() is deferred to injectMembers, so values are
   * fetched per fragment, not when the injector is built.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<IntentCallbackRouter> intentCallbackRouterProvider;

  private final Provider<RateService> rateServiceProvider;

  /**
   * Each argument has its own Provider type, so a swapped argument fails to compile.
   */
  public LoginPhonePasswordFragment_MembersInjector(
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
   * Same as the constructor, but it returns the MembersInjector interface type.
   */
  public static MembersInjector<LoginPhonePasswordFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider,
      Provider<RateService> rateServiceProvider) {
    return new LoginPhonePasswordFragment_MembersInjector(connectionManagerProvider, databaseManagerProvider, appConfigProvider, analyticsUtilsProvider, intentCallbackRouterProvider, rateServiceProvider);
  }

  @Override
  public void injectMembers(LoginPhonePasswordFragment instance) {
    // A null fragment fails at once with this message, rather than later at the first field write.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // Each step is a plain assignment, so the order of these six calls does not matter.
    injectConnectionManager(instance, connectionManagerProvider);
    injectDatabaseManager(instance, databaseManagerProvider);
    injectAppConfig(instance, appConfigProvider);
    injectAnalyticsUtils(instance, analyticsUtilsProvider);
    injectIntentCallbackRouter(instance, intentCallbackRouterProvider);
    injectRateService(instance, rateServiceProvider);
  }

  /**
   * Public and static, so another injector can set this field on a fragment without building this
   * one, as the verification-code injector does with its parent's methods.
   */
  public static void injectConnectionManager(
      LoginPhonePasswordFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    // Writes the field directly, so the field must stay non-private and in this package.
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectDatabaseManager(
      LoginPhonePasswordFragment instance, Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectAppConfig(
      LoginPhonePasswordFragment instance, Provider<AppConfig> appConfigProvider) {
    instance.appConfig = appConfigProvider.get();
  }

  public static void injectAnalyticsUtils(
      LoginPhonePasswordFragment instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectIntentCallbackRouter(
      LoginPhonePasswordFragment instance, Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }

  public static void injectRateService(
      LoginPhonePasswordFragment instance, Provider<RateService> rateServiceProvider) {
    instance.rateService = rateServiceProvider.get();
  }
}

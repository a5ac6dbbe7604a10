/*
 * Sets a VerificationCodeForgotPasswordFragment's dependencies through the static setters of
 * VerificationCodeFragment_MembersInjector, one call per provider. The constructor and create only
 * keep the six providers. A Dagger component then calls injectMembers for each fragment it
 * injects. Because no setter lives here, the fields being filled are the base verification
 * screen's, and the same setters serve any other subclass of it.
 */
package com.velberel.android.ui.newLogin.forgotPassword;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.services.RateService;
import com.velberel.android.ui.newLogin.abstractFragment.VerificationCodeFragment_MembersInjector;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

/**
 * The fields are all VerificationCodeFragment's, set through its injector's static methods.
 */
public final class VerificationCodeForgotPasswordFragment_MembersInjector implements MembersInjector<VerificationCodeForgotPasswordFragment> {
  /**
   * Held as providers rather than values, so every injectMembers call hands over whatever the
   * provider yields at that moment.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<IntentCallbackRouter> intentCallbackRouterProvider;

  private final Provider<RateService> rateServiceProvider;

  /**
   * No validation happens here; a null provider is only reached later, when injectMembers hands it
   * on.
   */
  public VerificationCodeForgotPasswordFragment_MembersInjector(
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
   * Thin wrapper over the constructor with an identical parameter order.
   */
  public static MembersInjector<VerificationCodeForgotPasswordFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider,
      Provider<RateService> rateServiceProvider) {
    return new VerificationCodeForgotPasswordFragment_MembersInjector(connectionManagerProvider, databaseManagerProvider, appConfigProvider, analyticsUtilsProvider, intentCallbackRouterProvider, rateServiceProvider);
  }

  @Override
  public void injectMembers(VerificationCodeForgotPasswordFragment instance) {
    // Rejects a null fragment with NullPointerException before any provider is used.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // Each line fills one inherited field; the subclass instance is accepted where the base
    // screen's setters expect their own type.
    VerificationCodeFragment_MembersInjector.injectConnectionManager(instance, connectionManagerProvider);
    VerificationCodeFragment_MembersInjector.injectDatabaseManager(instance, databaseManagerProvider);
    VerificationCodeFragment_MembersInjector.injectAppConfig(instance, appConfigProvider);
    VerificationCodeFragment_MembersInjector.injectAnalyticsUtils(instance, analyticsUtilsProvider);
    VerificationCodeFragment_MembersInjector.injectIntentCallbackRouter(instance, intentCallbackRouterProvider);
    VerificationCodeFragment_MembersInjector.injectRateService(instance, rateServiceProvider);
  }
}

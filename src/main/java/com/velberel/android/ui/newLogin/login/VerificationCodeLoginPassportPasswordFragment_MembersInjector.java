/*
 * Fills the six injected fields of VerificationCodeLoginPassportPasswordFragment by passing each
 * provider to the matching static method of VerificationCodeFragment_MembersInjector. The subclass
 * declares no injected fields of its own; its loginRequestModel comes from newInstance. So this
 * injector only stores the providers and forwards the fragment, typed as a
 * VerificationCodeFragment, to its parent's methods.
 */
package com.velberel.android.ui.newLogin.login;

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
 * Needs one provider for every injected field of VerificationCodeFragment, because the parent's
 * methods do all the writing.
 */
public final class VerificationCodeLoginPassportPasswordFragment_MembersInjector implements MembersInjector<VerificationCodeLoginPassportPasswordFragment> {
  /**
   * Each provider is kept unresolved until injectMembers calls get(), once for every fragment it
   * injects.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<IntentCallbackRouter> intentCallbackRouterProvider;

  private final Provider<RateService> rateServiceProvider;

  /**
   * Every argument has a distinct Provider type, so a wrong order fails to compile.
   */
  public VerificationCodeLoginPassportPasswordFragment_MembersInjector(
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
   * Same as the constructor, but typed as the MembersInjector interface.
   */
  public static MembersInjector<VerificationCodeLoginPassportPasswordFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider,
      Provider<RateService> rateServiceProvider) {
    return new VerificationCodeLoginPassportPasswordFragment_MembersInjector(connectionManagerProvider, databaseManagerProvider, appConfigProvider, analyticsUtilsProvider, intentCallbackRouterProvider, rateServiceProvider);
  }

  /**
   * The fields are VerificationCodeFragment's, so its injector sets them.
   */
  @Override
  public void injectMembers(VerificationCodeLoginPassportPasswordFragment instance) {
    // A null fragment fails here with this message, before any provider is asked for a value.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // The parent's static methods accept the subclass because it is a VerificationCodeFragment;
    // each call resolves its provider on the spot.
    VerificationCodeFragment_MembersInjector.injectConnectionManager(instance, connectionManagerProvider);
    VerificationCodeFragment_MembersInjector.injectDatabaseManager(instance, databaseManagerProvider);
    VerificationCodeFragment_MembersInjector.injectAppConfig(instance, appConfigProvider);
    VerificationCodeFragment_MembersInjector.injectAnalyticsUtils(instance, analyticsUtilsProvider);
    VerificationCodeFragment_MembersInjector.injectIntentCallbackRouter(instance, intentCallbackRouterProvider);
    // Each call is a single independent assignment, so the order of the six calls has no effect.
    VerificationCodeFragment_MembersInjector.injectRateService(instance, rateServiceProvider);
  }
}

/*
 * Fills a SetPasswordForgotPasswordFragment's dependencies by passing each of six providers to a
 * static setter of SetPasswordFragment_MembersInjector. A Dagger component obtains this object
 * through create or the constructor, both of which only store the providers, and then calls
 * injectMembers once per fragment. This class declares no setters of its own, so the fields it
 * fills belong to the superclass and are shared with every other subclass that uses the same
 * setters.
 */
package com.velberel.android.ui.newLogin.forgotPassword;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.services.RateService;
import com.velberel.android.ui.newLogin.abstractFragment.SetPasswordFragment_MembersInjector;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

/**
 * The fields are all SetPasswordFragment's, set through its injector's static methods.
 */
public final class SetPasswordForgotPasswordFragment_MembersInjector implements MembersInjector<SetPasswordForgotPasswordFragment> {
  /**
   * Providers are stored as given, and the constructor does not check them for null; values are
   * drawn only when injectMembers passes them on.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<IntentCallbackRouter> intentCallbackRouterProvider;

  private final Provider<RateService> rateServiceProvider;

  public SetPasswordForgotPasswordFragment_MembersInjector(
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
   * Same as calling the constructor; its parameter order matches the constructor's exactly.
   */
  public static MembersInjector<SetPasswordForgotPasswordFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider,
      Provider<RateService> rateServiceProvider) {
    return new SetPasswordForgotPasswordFragment_MembersInjector(connectionManagerProvider, databaseManagerProvider, appConfigProvider, analyticsUtilsProvider, intentCallbackRouterProvider, rateServiceProvider);
  }

  @Override
  public void injectMembers(SetPasswordForgotPasswordFragment instance) {
    // A null fragment throws NullPointerException with this message before any field is touched.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // Each call fills one inherited field; the fragment is accepted by these setters only because
    // it is a SetPasswordFragment subclass.
    SetPasswordFragment_MembersInjector.injectConnectionManager(instance, connectionManagerProvider);
    SetPasswordFragment_MembersInjector.injectDatabaseManager(instance, databaseManagerProvider);
    SetPasswordFragment_MembersInjector.injectAppConfig(instance, appConfigProvider);
    SetPasswordFragment_MembersInjector.injectAnalyticsUtils(instance, analyticsUtilsProvider);
    SetPasswordFragment_MembersInjector.injectIntentCallbackRouter(instance, intentCallbackRouterProvider);
    SetPasswordFragment_MembersInjector.injectRateService(instance, rateServiceProvider);
  }
}

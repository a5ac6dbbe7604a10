/*
 * Builds a Dagger MembersInjector for LoginActivity from eight Providers that it keeps from
 * construction. A caller gets one through create or the constructor, then calls injectMembers on
 * an existing activity. Each call asks every provider once through get and writes the results into
 * the activity's fields. The seven base-activity fields are set through the static helpers of
 * VelberelActivity_MembersInjector. Only the router field declared by LoginActivity itself is
 * assigned in this class.
 */
package com.velberel.android.ui.login;

import com.velberel.android.analytics.BranchIOService;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.WebSocketConnector;
import com.velberel.android.utils.VelberelActivity_MembersInjector;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.MonitoringUtils;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Fills the seven VelberelActivity fields through the base injector, then
 * LoginActivity.intentCallbackRouter.
 */
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  /**
   * Providers are kept instead of instances, so get runs again on every injectMembers call;
   * whether the same object comes back depends on how each provider is bound.
   */
  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<WebSocketConnector> webSocketConnectorProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<BranchIOService> branchIOServiceProvider;

  private final Provider<MonitoringUtils> monitoringUtilsProvider;

  private final Provider<IntentCallbackRouter> intentCallbackRouterProvider;

  /**
   * Stores the eight providers in the order given and checks none of them for null. A null
   * provider only fails, with NullPointerException, when injectMembers reaches its get, after the
   * earlier fields have already been written.
   */
  public LoginActivity_MembersInjector(
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<WebSocketConnector> webSocketConnectorProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<BranchIOService> branchIOServiceProvider,
      Provider<MonitoringUtils> monitoringUtilsProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.appConfigProvider = appConfigProvider;
    this.webSocketConnectorProvider = webSocketConnectorProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.branchIOServiceProvider = branchIOServiceProvider;
    this.monitoringUtilsProvider = monitoringUtilsProvider;
    this.intentCallbackRouterProvider = intentCallbackRouterProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor; it only adds the
   * MembersInjector<LoginActivity> result type.
   */
  public static MembersInjector<LoginActivity> create(
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<WebSocketConnector> webSocketConnectorProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<BranchIOService> branchIOServiceProvider,
      Provider<MonitoringUtils> monitoringUtilsProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    return new LoginActivity_MembersInjector(analyticsUtilsProvider, connectionManagerProvider, appConfigProvider, webSocketConnectorProvider, databaseManagerProvider, branchIOServiceProvider, monitoringUtilsProvider, intentCallbackRouterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // A null activity fails at once with NullPointerException carrying this message, before any
    // provider is asked for a value.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // Base-class fields come first, through the base injector's public static helpers, so each
    // base field is assigned in one place; the subclass field is filled last.
    VelberelActivity_MembersInjector.injectAnalyticsUtils(instance, analyticsUtilsProvider);
    VelberelActivity_MembersInjector.injectConnectionManager(instance, connectionManagerProvider);
    VelberelActivity_MembersInjector.injectAppConfig(instance, appConfigProvider);
    VelberelActivity_MembersInjector.injectWebSocketConnector(instance, webSocketConnectorProvider);
    VelberelActivity_MembersInjector.injectDatabaseManager(instance, databaseManagerProvider);
    VelberelActivity_MembersInjector.injectBranchIOService(instance, branchIOServiceProvider);
    VelberelActivity_MembersInjector.injectMonitoringUtils(instance, monitoringUtilsProvider);
    injectIntentCallbackRouter(instance, intentCallbackRouterProvider);
  }

  public static void injectIntentCallbackRouter(
      LoginActivity instance, Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    // Writes the package-private field directly, so this class must stay in LoginActivity's
    // package; being public and static, it can be called without an injector instance.
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }
}

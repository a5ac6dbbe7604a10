/*
 * Fills the seven injected fields of a VelberelActivity from seven providers, one per field, which
 * are held from construction, whether built directly or through create. injectMembers first
 * rejects a null activity, then calls one static setter per field in declaration order. Each
 * setter calls its provider's get() once per injection and stores the result straight into the
 * activity's protected field.
 */
package com.velberel.android.utils;

import com.velberel.android.analytics.BranchIOService;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.WebSocketConnector;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.MonitoringUtils;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Static setters for the fields VelberelActivity declares; the injectors of its subclasses call
 * them.
 */
public final class VelberelActivity_MembersInjector implements MembersInjector<VelberelActivity> {
  /**
   * Providers are asked on every injectMembers call, not here; whether repeated calls return the
   * same object is up to the provider.
   */
  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<WebSocketConnector> webSocketConnectorProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<BranchIOService> branchIOServiceProvider;

  private final Provider<MonitoringUtils> monitoringUtilsProvider;

  /**
   * The providers are stored as given, with no null check; a null provider throws
   * NullPointerException only when injectMembers reaches its setter.
   */
  public VelberelActivity_MembersInjector(
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<WebSocketConnector> webSocketConnectorProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<BranchIOService> branchIOServiceProvider,
      Provider<MonitoringUtils> monitoringUtilsProvider) {
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.appConfigProvider = appConfigProvider;
    this.webSocketConnectorProvider = webSocketConnectorProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.branchIOServiceProvider = branchIOServiceProvider;
    this.monitoringUtilsProvider = monitoringUtilsProvider;
  }

  /**
   * The seven providers all have different type arguments, so passing two of them in swapped
   * positions does not compile.
   */
  public static MembersInjector<VelberelActivity> create(
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<WebSocketConnector> webSocketConnectorProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<BranchIOService> branchIOServiceProvider,
      Provider<MonitoringUtils> monitoringUtilsProvider) {
    return new VelberelActivity_MembersInjector(analyticsUtilsProvider, connectionManagerProvider, appConfigProvider, webSocketConnectorProvider, databaseManagerProvider, branchIOServiceProvider, monitoringUtilsProvider);
  }

  @Override
  public void injectMembers(VelberelActivity instance) {
    // A null activity stops here with a NullPointerException carrying this message, before any
    // provider is asked.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // If a provider throws, the fields set before it keep their values and the later ones stay
    // unset.
    injectAnalyticsUtils(instance, analyticsUtilsProvider);
    injectConnectionManager(instance, connectionManagerProvider);
    injectAppConfig(instance, appConfigProvider);
    injectWebSocketConnector(instance, webSocketConnectorProvider);
    injectDatabaseManager(instance, databaseManagerProvider);
    injectBranchIOService(instance, branchIOServiceProvider);
    injectMonitoringUtils(instance, monitoringUtilsProvider);
  }

  public static void injectAnalyticsUtils(
      VelberelActivity instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    // Writing the protected field directly works because this class is in the same package as
    // VelberelActivity.
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectConnectionManager(
      VelberelActivity instance, Provider<ConnectionManager> connectionManagerProvider) {
    // Like every setter here, this calls get() each time it runs, so injecting the same activity
    // twice asks the provider again.
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAppConfig(
      VelberelActivity instance, Provider<AppConfig> appConfigProvider) {
    instance.appConfig = appConfigProvider.get();
  }

  public static void injectWebSocketConnector(
      VelberelActivity instance, Provider<WebSocketConnector> webSocketConnectorProvider) {
    instance.webSocketConnector = webSocketConnectorProvider.get();
  }

  public static void injectDatabaseManager(
      VelberelActivity instance, Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectBranchIOService(
      VelberelActivity instance, Provider<BranchIOService> branchIOServiceProvider) {
    instance.branchIOService = branchIOServiceProvider.get();
  }

  public static void injectMonitoringUtils(
      VelberelActivity instance, Provider<MonitoringUtils> monitoringUtilsProvider) {
    instance.monitoringUtils = monitoringUtilsProvider.get();
  }
}

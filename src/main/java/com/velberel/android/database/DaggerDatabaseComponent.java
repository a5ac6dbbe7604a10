/*
 * Builds the dependency graph used to inject SplashActivity. Callers obtain a Builder, supply
 * modules, and call build(), which fills in default modules and hands the Builder to the private
 * constructor. initialize then creates one provider per dependency; later providers receive
 * earlier ones as inputs, so the graph is wired before any value is requested. Most providers are
 * wrapped in DoubleCheck, so each value is created on first get and reused for the life of this
 * component instance. inject passes the activity to a members injector that reads from these
 * providers.
 */
package com.velberel.android.database;

import com.android.volley.RequestQueue;
import com.velberel.android.Application;
import com.velberel.android.analytics.BranchIOService;
import com.velberel.android.application.AnalyticsModule;
import com.velberel.android.application.AnalyticsModule_ProvideAnalyticsUtilsFactory;
import com.velberel.android.application.AppConfigModule;
import com.velberel.android.application.AppConfigModule_ProvidesAppConfigFactory;
import com.velberel.android.application.AppModule;
import com.velberel.android.application.AppModule_ProvidesApplicationFactory;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.NetModule;
import com.velberel.android.connection.NetModule_IntentCallbackRouterFactory;
import com.velberel.android.connection.NetModule_ProvideBranchIOApiFactory;
import com.velberel.android.connection.NetModule_ProvideConnectionManagerFactory;
import com.velberel.android.connection.NetModule_ProvideMonitoringUtilsManagerFactory;
import com.velberel.android.connection.NetModule_ProvideWebSocketConnectorFactory;
import com.velberel.android.connection.NetModule_RequestQueueFactory;
import com.velberel.android.connection.WebSocketConnector;
import com.velberel.android.ui.splash.SplashActivity;
import com.velberel.android.ui.splash.SplashActivity_MembersInjector;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.MonitoringUtils;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDatabaseComponent implements DatabaseComponent {

  private Provider<Application> providesApplicationProvider;
  private Provider<AppConfig> providesAppConfigProvider;
  private Provider<AnalyticsUtils> provideAnalyticsUtilsProvider;
  private Provider<RequestQueue> requestQueueProvider;
  private Provider<ConnectionManager> provideConnectionManagerProvider;
  private Provider<WebSocketConnector> provideWebSocketConnectorProvider;
  private Provider<DatabaseManager> providesDatabaseProvider;
  private Provider<BranchIOService> provideBranchIOApiProvider;
  private Provider<MonitoringUtils> provideMonitoringUtilsManagerProvider;
  private Provider<IntentCallbackRouter> intentCallbackRouterProvider;
  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  /**
   * Every provider field is assigned in initialize during construction, so inject never sees an
   * unset provider.
   */
  private DaggerDatabaseComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each provider must be assigned before it is passed to a later factory. For
   * example, the app-config provider receives providesApplicationProvider, so moving the
   * application line below it would pass null into the factory.
   */
  private void initialize(final Builder builder) {
    this.providesApplicationProvider =
        DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));
    this.providesAppConfigProvider =
        DoubleCheck.provider(
            AppConfigModule_ProvidesAppConfigFactory.create(
                builder.appConfigModule, providesApplicationProvider));
    this.provideAnalyticsUtilsProvider =
        DoubleCheck.provider(
            AnalyticsModule_ProvideAnalyticsUtilsFactory.create(
                builder.analyticsModule, providesApplicationProvider, providesAppConfigProvider));
    // Unlike its neighbours, this provider is not wrapped in DoubleCheck, so this component does
    // not cache the queue; any reuse is left to the factory.
    this.requestQueueProvider =
        NetModule_RequestQueueFactory.create(builder.netModule, providesApplicationProvider);
    // The connection manager depends on the request queue, app config and application providers,
    // so all three must already be assigned.
    this.provideConnectionManagerProvider =
        DoubleCheck.provider(
            NetModule_ProvideConnectionManagerFactory.create(
                builder.netModule,
                requestQueueProvider,
                providesAppConfigProvider,
                providesApplicationProvider));
    this.provideWebSocketConnectorProvider =
        DoubleCheck.provider(
            NetModule_ProvideWebSocketConnectorFactory.create(
                builder.netModule, providesAppConfigProvider));
    this.providesDatabaseProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvidesDatabaseFactory.create(
                builder.databaseModule, providesApplicationProvider));
    this.provideBranchIOApiProvider =
        DoubleCheck.provider(NetModule_ProvideBranchIOApiFactory.create(builder.netModule));
    this.provideMonitoringUtilsManagerProvider =
        DoubleCheck.provider(
            NetModule_ProvideMonitoringUtilsManagerFactory.create(builder.netModule));
    this.intentCallbackRouterProvider =
        DoubleCheck.provider(NetModule_IntentCallbackRouterFactory.create(builder.netModule));
    // The eight providers are passed positionally, so their order must match the parameter order
    // of SplashActivity_MembersInjector.create.
    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(
            provideAnalyticsUtilsProvider,
            provideConnectionManagerProvider,
            providesAppConfigProvider,
            provideWebSocketConnectorProvider,
            providesDatabaseProvider,
            provideBranchIOApiProvider,
            provideMonitoringUtilsManagerProvider,
            intentCallbackRouterProvider);
  }

  @Override
  public void inject(SplashActivity activity) {
    // Fills the activity's injected members from the shared providers, so repeated injections on
    // one component reuse the DoubleCheck-cached instances.
    splashActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Collects module instances before the component is built; each setter returns this so calls can
   * be chained.
   */
  public static final class Builder {
    private DatabaseModule databaseModule;
    private NetModule netModule;
    private AppModule appModule;
    private AppConfigModule appConfigModule;
    private AnalyticsModule analyticsModule;

    private Builder() {}

    public DatabaseComponent build() {
      // The app module has no default, so build fails with IllegalStateException naming the class
      // if it was never set.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // The other four modules fall back to a fresh no-argument instance when left unset, so
      // callers only need to supply them to override behaviour.
      if (appConfigModule == null) {
        this.appConfigModule = new AppConfigModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      return new DaggerDatabaseComponent(this);
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      // Passing null throws from checkNotNull immediately, rather than leaving a null module for
      // build to replace with a default.
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder appConfigModule(AppConfigModule appConfigModule) {
      this.appConfigModule = Preconditions.checkNotNull(appConfigModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }
  }
}

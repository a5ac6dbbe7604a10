/*
 * Dagger members injector for ReceiptPictureShowFragment. It holds one Provider for each of the
 * fragment's three injected fields. injectMembers takes a value from every provider and writes it
 * straight into the fragment's package-private fields. The constructor and create take the
 * providers in the same order: connection manager, analytics, intent router.
 */
package com.velberel.android.ui.deposit.fragment;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.IntentCallbackRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReceiptPictureShowFragment_MembersInjector implements MembersInjector<ReceiptPictureShowFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<IntentCallbackRouter> intentCallbackRouterProvider;

  public ReceiptPictureShowFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.intentCallbackRouterProvider = intentCallbackRouterProvider;
  }

  public static MembersInjector<ReceiptPictureShowFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    return new ReceiptPictureShowFragment_MembersInjector(
        connectionManagerProvider, analyticsUtilsProvider, intentCallbackRouterProvider);
  }

  @Override
  public void injectMembers(ReceiptPictureShowFragment instance) {
    // A null target is refused with a NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() is resolved at injection time. Whether it returns a shared or a new object
    // depends on the provider's scope.
    instance.connectionManager = connectionManagerProvider.get();
    instance.analyticsUtils = analyticsUtilsProvider.get();
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }

  /**
   * The static injectX methods each set a single field from their provider. They leave the other
   * fields alone.
   */
  public static void injectConnectionManager(ReceiptPictureShowFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(ReceiptPictureShowFragment instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectIntentCallbackRouter(ReceiptPictureShowFragment instance,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }
}

/*
 * Fills TakeIdPhotoFragment's three injected fields (connection manager, analytics and intent
 * callback router) from providers held since construction. injectMembers rejects a null fragment
 * and then calls the three static setters in order. Each setter takes one value from its provider
 * with get() and assigns it directly to the fragment's field. The router has to be set before the
 * fragment's onStart, which registers its picker callback on it.
 */
package com.velberel.android.ui.login.fragments.register;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.IntentCallbackRouter;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class TakeIdPhotoFragment_MembersInjector implements MembersInjector<TakeIdPhotoFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<IntentCallbackRouter> intentCallbackRouterProvider;

  /**
   * Keeps the providers; values are taken only when injectMembers or a static setter runs.
   */
  public TakeIdPhotoFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.intentCallbackRouterProvider = intentCallbackRouterProvider;
  }

  public static MembersInjector<TakeIdPhotoFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    return new TakeIdPhotoFragment_MembersInjector(connectionManagerProvider, analyticsUtilsProvider, intentCallbackRouterProvider);
  }

  @Override
  public void injectMembers(TakeIdPhotoFragment instance) {
    // Fails with a NullPointerException carrying this message before any provider is asked, so a
    // null fragment gets no field set.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    injectConnectionManager(instance, connectionManagerProvider);
    injectAnalyticsUtils(instance, analyticsUtilsProvider);
    injectIntentCallbackRouter(instance, intentCallbackRouterProvider);
  }

  public static void injectConnectionManager(
      TakeIdPhotoFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(
      TakeIdPhotoFragment instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  /**
   * Sets only the router field, needs no injector instance, and is the last step of injectMembers.
   */
  public static void injectIntentCallbackRouter(
      TakeIdPhotoFragment instance, Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }
}

/*
 * Fills the connection manager, analytics and image loader fields of a VelberelFragment from three
 * providers held since construction. injectMembers rejects a null fragment and then calls the
 * three static setters in that order, each calling its provider's get() once.
 */
package com.velberel.android.utils;

import com.android.volley.toolbox.ImageLoader;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

/**
 * The static setters are public: the injectors of VelberelFragment subclasses in other packages
 * reuse them.
 */
public final class VelberelFragment_MembersInjector implements MembersInjector<VelberelFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  /**
   * Providers are kept as given; a null provider throws only when its setter runs.
   */
  public VelberelFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<VelberelFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    return new VelberelFragment_MembersInjector(connectionManagerProvider, analyticsUtilsProvider, imageLoaderProvider);
  }

  @Override
  public void injectMembers(VelberelFragment instance) {
    // A null fragment fails here, before any provider is asked.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // A throwing provider leaves the fields after it unset.
    injectConnectionManager(instance, connectionManagerProvider);
    injectAnalyticsUtils(instance, analyticsUtilsProvider);
    injectImageLoader(instance, imageLoaderProvider);
  }

  public static void injectConnectionManager(
      VelberelFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    // A direct field write, allowed because VelberelFragment is in this package.
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(
      VelberelFragment instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectImageLoader(
      VelberelFragment instance, Provider<ImageLoader> imageLoaderProvider) {
    instance.imageLoader = imageLoaderProvider.get();
  }
}

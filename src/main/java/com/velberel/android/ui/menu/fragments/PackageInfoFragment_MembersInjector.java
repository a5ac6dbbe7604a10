/*
 * Keeps three Providers from construction and reads none of them until injectMembers runs, which
 * checks the fragment for null and then passes each Provider, not a value, on to the base type's
 * helper. create() and the public constructor build the same injector.
 */
package com.velberel.android.ui.menu.fragments;

import com.android.volley.toolbox.ImageLoader;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.utils.VelberelFragment_MembersInjector;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Fills in the three fields PackageInfoFragment inherits, handing each one to
 * VelberelFragment_MembersInjector so the base type's assignments live in one place.
 */
public final class PackageInfoFragment_MembersInjector implements MembersInjector<PackageInfoFragment> {
  /**
   * Stored as given, with no null check; a null Provider shows up only when injectMembers hands it
   * on.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  public PackageInfoFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<PackageInfoFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    // Static factory with the same result as the constructor, returned as the MembersInjector
    // interface type.
    return new PackageInfoFragment_MembersInjector(connectionManagerProvider, analyticsUtilsProvider, imageLoaderProvider);
  }

  @Override
  public void injectMembers(PackageInfoFragment instance) {
    // Runs before any Provider is passed on, so a null fragment fails with this message and no
    // field is touched.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // Connection manager, analytics and image loader are set in this order; since each helper
    // receives the Provider itself, the helper decides when get() is called.
    VelberelFragment_MembersInjector.injectConnectionManager(instance, connectionManagerProvider);
    VelberelFragment_MembersInjector.injectAnalyticsUtils(instance, analyticsUtilsProvider);
    VelberelFragment_MembersInjector.injectImageLoader(instance, imageLoaderProvider);
  }
}

/*
 * Keeps three Providers from construction and reads none of them until injectMembers, which
 * null-checks the fragment and passes each Provider on to the base type's helper. create() and the
 * public constructor build the same injector.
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
 * Sets the three fields TransactionsFragment inherits from VelberelFragment, using the base type's
 * static helpers.
 */
public final class TransactionsFragment_MembersInjector implements MembersInjector<TransactionsFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  public TransactionsFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<TransactionsFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    // Static factory equivalent to the constructor, returned as the MembersInjector interface.
    return new TransactionsFragment_MembersInjector(connectionManagerProvider, analyticsUtilsProvider, imageLoaderProvider);
  }

  @Override
  public void injectMembers(TransactionsFragment instance) {
    // A null fragment fails here with this message before any Provider is passed on.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // Each helper gets the Provider itself, not a value, and the three run in this fixed order.
    VelberelFragment_MembersInjector.injectConnectionManager(instance, connectionManagerProvider);
    VelberelFragment_MembersInjector.injectAnalyticsUtils(instance, analyticsUtilsProvider);
    VelberelFragment_MembersInjector.injectImageLoader(instance, imageLoaderProvider);
  }
}

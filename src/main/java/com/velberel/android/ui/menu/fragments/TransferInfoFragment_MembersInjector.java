/*
 * Assigns TransferInfoFragment's two injected fields from Dagger providers. injectMembers pulls
 * one value from each provider and writes the package-private fields directly, which is why those
 * fields cannot be private. The static helpers each set one field from a given provider.
 */
package com.velberel.android.ui.menu.fragments;

import com.android.volley.toolbox.ImageLoader;
import com.velberel.android.connection.ConnectionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransferInfoFragment_MembersInjector implements MembersInjector<TransferInfoFragment> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  public TransferInfoFragment_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<TransferInfoFragment> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    return new TransferInfoFragment_MembersInjector(connectionManagerProvider, imageLoaderProvider);
  }

  @Override
  public void injectMembers(TransferInfoFragment instance) {
    // Rejected up front, so a null target fails here rather than inside a field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again; whether the same instance comes back depends on how the
    // provider is scoped.
    instance.connectionManager = connectionManagerProvider.get();
    instance.imageLoader = imageLoaderProvider.get();
  }

  public static void injectConnectionManager(
      TransferInfoFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectImageLoader(
      TransferInfoFragment instance, Provider<ImageLoader> imageLoaderProvider) {
    instance.imageLoader = imageLoaderProvider.get();
  }
}

/*
 * Supplies Volley's ImageLoader to injection by passing the Application from its provider to the
 * module's provideImageLoader method. The module and provider are fixed at construction; no loader
 * is held here, so each get() builds through the module again.
 */
package com.velberel.android.connection;

import com.android.volley.toolbox.ImageLoader;
import com.velberel.android.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideImageLoaderFactory implements Factory<ImageLoader> {
  private final NetModule module;

  private final Provider<Application> applicationProvider;

  public NetModule_ProvideImageLoaderFactory(
      NetModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ImageLoader get() {
    // The Application is fetched before the module runs; a null loader throws NullPointerException
    // with this message.
    return Preconditions.checkNotNull(
        module.provideImageLoader(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageLoader> create(
      NetModule module,
      Provider<Application> applicationProvider) {
    return new NetModule_ProvideImageLoaderFactory(module, applicationProvider);
  }
}

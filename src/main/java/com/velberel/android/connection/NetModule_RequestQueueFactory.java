/*
 * Supplies Volley's RequestQueue to injection by passing the Application from its provider to the
 * module's requestQueue method. The module and provider are fixed at construction.
 */
package com.velberel.android.connection;

import com.android.volley.RequestQueue;
import com.velberel.android.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Unscoped binding: every get() builds and starts a new queue.
 */
public final class NetModule_RequestQueueFactory implements Factory<RequestQueue> {
  /**
   * Held for every get(); the queue itself is never kept here.
   */
  private final NetModule module;

  private final Provider<Application> appProvider;

  public NetModule_RequestQueueFactory(
      NetModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public RequestQueue get() {
    // The Application is fetched before the module runs; a null queue throws NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(
        module.requestQueue(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RequestQueue> create(
      NetModule module,
      Provider<Application> appProvider) {
    return new NetModule_RequestQueueFactory(module, appProvider);
  }
}

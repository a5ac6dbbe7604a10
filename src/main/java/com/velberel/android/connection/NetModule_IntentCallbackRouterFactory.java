/*
 * Supplies IntentCallbackRouter to injection from the module's intentCallbackRouter method, which
 * takes no dependencies, so the factory holds only the module.
 */
package com.velberel.android.connection;

import com.velberel.baseandroid.utils.IntentCallbackRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_IntentCallbackRouterFactory implements Factory<IntentCallbackRouter> {
  private final NetModule module;

  public NetModule_IntentCallbackRouterFactory(
      NetModule module) {
    this.module = module;
  }

  @Override
  public IntentCallbackRouter get() {
    // Every get() calls the module again; a null result throws NullPointerException rather than
    // reaching an injection site.
    return Preconditions.checkNotNull(
        module.intentCallbackRouter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IntentCallbackRouter> create(
      NetModule module) {
    return new NetModule_IntentCallbackRouterFactory(module);
  }
}

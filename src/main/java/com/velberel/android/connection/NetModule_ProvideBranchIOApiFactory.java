/*
 * Supplies BranchIOService to injection from the module's provideBranchIOApi method; the factory
 * needs nothing but the module.
 */
package com.velberel.android.connection;

import com.velberel.android.analytics.BranchIOService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_ProvideBranchIOApiFactory implements Factory<BranchIOService> {
  private final NetModule module;

  public NetModule_ProvideBranchIOApiFactory(
      NetModule module) {
    this.module = module;
  }

  @Override
  public BranchIOService get() {
    // Each call reaches the module again; a null result throws NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.provideBranchIOApi(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BranchIOService> create(
      NetModule module) {
    return new NetModule_ProvideBranchIOApiFactory(module);
  }
}

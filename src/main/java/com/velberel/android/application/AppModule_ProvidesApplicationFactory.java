/*
 * Exposes the Application held by an AppModule as a Factory. Each get() returns the module's
 * stored instance and throws a NullPointerException if the module was built with null.
 */
package com.velberel.android.application;

import com.velberel.android.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvidesApplicationFactory(
      AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return Preconditions.checkNotNull(
        module.providesApplication(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(
      AppModule module) {
    return new AppModule_ProvidesApplicationFactory(module);
  }
}

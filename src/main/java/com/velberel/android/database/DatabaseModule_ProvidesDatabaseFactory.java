/*
 * Adapts DatabaseModule.providesDatabase to the Factory interface. Each get asks the application
 * provider for the app, calls the module, and rejects a null result. It caches nothing itself;
 * single-instance behaviour comes from the DoubleCheck wrapper the component puts around it.
 */
package com.velberel.android.database;

import com.velberel.android.Application;
import com.velberel.baseandroid.utils.DatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvidesDatabaseFactory implements Factory<DatabaseManager> {
  private final DatabaseModule module;

  private final Provider<Application> applicationProvider;

  public DatabaseModule_ProvidesDatabaseFactory(
      DatabaseModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DatabaseManager get() {
    // A null from the module throws with this message instead of being injected as null.
    return Preconditions.checkNotNull(
        module.providesDatabase(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DatabaseManager> create(
      DatabaseModule module, Provider<Application> applicationProvider) {
    return new DatabaseModule_ProvidesDatabaseFactory(module, applicationProvider);
  }
}

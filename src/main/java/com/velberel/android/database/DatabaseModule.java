/*
 * Supplies one DatabaseManager per component, built from the application's context.
 */
package com.velberel.android.database;

import com.velberel.android.Application;
import com.velberel.baseandroid.utils.DatabaseManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class DatabaseModule {
  @Provides
  @Singleton
  public DatabaseManager providesDatabase(Application app) {
    // Using the application context rather than an activity's keeps the manager from holding a
    // screen that may be destroyed.
    return new DatabaseManager(app.getApplicationContext());
  }
}

/*
 * Dagger member injector that sets the single @Inject database manager field of a
 * SuccessNTNFragment. The provider is stored at creation, and one instance is fetched from it on
 * each injection.
 */
package com.velberel.android.ui.dialogs;

import com.velberel.baseandroid.utils.DatabaseManager;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SuccessNTNFragment_MembersInjector implements MembersInjector<SuccessNTNFragment> {
  private final Provider<DatabaseManager> databaseManagerProvider;

  public SuccessNTNFragment_MembersInjector(Provider<DatabaseManager> databaseManagerProvider) {
    this.databaseManagerProvider = databaseManagerProvider;
  }

  public static MembersInjector<SuccessNTNFragment> create(
      Provider<DatabaseManager> databaseManagerProvider) {
    return new SuccessNTNFragment_MembersInjector(databaseManagerProvider);
  }

  @Override
  public void injectMembers(SuccessNTNFragment instance) {
    // A null fragment fails here before the provider is read.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.databaseManager = databaseManagerProvider.get();
  }

  // Per-field variant that assigns straight from the provider with no null check.
  public static void injectDatabaseManager(SuccessNTNFragment instance,
      Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }
}

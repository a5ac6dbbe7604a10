/*
 * Dagger member injector for the two @Inject fields of SuccessDepositFragment, analytics and the
 * database manager. injectMembers fetches one instance from each provider per call and assigns
 * both fields directly, so the fields must be non-private and visible from this package. The
 * static methods assign one field each, with no null check on the fragment.
 */
package com.velberel.android.ui.dialogs;

import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.DatabaseManager;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SuccessDepositFragment_MembersInjector implements MembersInjector<SuccessDepositFragment> {
  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public SuccessDepositFragment_MembersInjector(Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  public static MembersInjector<SuccessDepositFragment> create(
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    return new SuccessDepositFragment_MembersInjector(analyticsUtilsProvider, databaseManagerProvider);
  }

  @Override
  public void injectMembers(SuccessDepositFragment instance) {
    // A null fragment fails here before either provider is read.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.analyticsUtils = analyticsUtilsProvider.get();
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectAnalyticsUtils(SuccessDepositFragment instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectDatabaseManager(SuccessDepositFragment instance,
      Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }
}

/*
 * Supplies the DatabaseManager field of VelberelToVelberelReceivedFragment for Dagger, taking the
 * value from a Provider at injection time.
 */
package com.velberel.android.ui.dialogs;

import com.velberel.baseandroid.utils.DatabaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VelberelToVelberelReceivedFragment_MembersInjector implements MembersInjector<VelberelToVelberelReceivedFragment> {
  private final Provider<DatabaseManager> databaseManagerProvider;

  public VelberelToVelberelReceivedFragment_MembersInjector(
      Provider<DatabaseManager> databaseManagerProvider) {
    this.databaseManagerProvider = databaseManagerProvider;
  }

  public static MembersInjector<VelberelToVelberelReceivedFragment> create(
      Provider<DatabaseManager> databaseManagerProvider) {
    return new VelberelToVelberelReceivedFragment_MembersInjector(databaseManagerProvider);
  }

  @Override
  public void injectMembers(VelberelToVelberelReceivedFragment instance) {
    // A null target fails at once with a NullPointerException instead of failing at the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so whether instances are shared depends on the
    // provider's scope.
    instance.databaseManager = databaseManagerProvider.get();
  }

  /**
   * Static form of the same field assignment for a given instance and provider.
   */
  public static void injectDatabaseManager(VelberelToVelberelReceivedFragment instance,
      Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }
}

/*
 * Fills the two injected fields of a ContactListFragment from Dagger providers. injectMembers sets
 * both at once and rejects a null fragment, while the two static methods each set one field
 * without that check. Every path calls get on the provider at the moment of injection.
 */
package com.velberel.android.ui.neematoneema.fragments;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactListFragment_MembersInjector implements MembersInjector<ContactListFragment> {
  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  public ContactListFragment_MembersInjector(Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<ContactListFragment> create(
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new ContactListFragment_MembersInjector(analyticsUtilsProvider, connectionManagerProvider);
  }

  @Override
  public void injectMembers(ContactListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment works only because the fragment's fields are package-private and this
    // class sits in the same package; making them private would break injection.
    instance.analyticsUtils = analyticsUtilsProvider.get();
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectAnalyticsUtils(ContactListFragment instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectConnectionManager(ContactListFragment instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }
}

/*
 * Sets the injected AnalyticsUtils field of a FacebookFriendsList from a Dagger provider, asking
 * the provider at each injection. injectMembers rejects a null fragment, while the static method
 * sets the field without that check. Assignment works only while the field stays package-private
 * in this package.
 */
package com.velberel.android.ui.neematoneema.fragments;

import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FacebookFriendsList_MembersInjector implements MembersInjector<FacebookFriendsList> {
  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public FacebookFriendsList_MembersInjector(
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<FacebookFriendsList> create(
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new FacebookFriendsList_MembersInjector(analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(FacebookFriendsList instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectAnalyticsUtils(FacebookFriendsList instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

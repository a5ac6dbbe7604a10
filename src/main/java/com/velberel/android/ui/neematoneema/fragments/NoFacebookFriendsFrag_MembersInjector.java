/*
 * Dagger MembersInjector for NoFacebookFriendsFrag. It stores one provider, and injectMembers
 * takes an object from it and assigns the fragment's package-private analyticsUtils field. The
 * static injectAnalyticsUtils does the same for a given instance and provider.
 */
package com.velberel.android.ui.neematoneema.fragments;

import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class NoFacebookFriendsFrag_MembersInjector
    implements MembersInjector<NoFacebookFriendsFrag> {
  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public NoFacebookFriendsFrag_MembersInjector(Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<NoFacebookFriendsFrag> create(
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new NoFacebookFriendsFrag_MembersInjector(analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(NoFacebookFriendsFrag instance) {
    // A null instance throws NullPointerException with this message before the provider is called.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectAnalyticsUtils(
      NoFacebookFriendsFrag instance, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }
}

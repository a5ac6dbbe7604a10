/*
 * Sets the two injected fields of InviteFragment from the providers passed in at construction.
 * injectMembers fills both at once, and each static inject method fills one field. Each field gets
 * whatever its provider's get returns at the moment of the call. InviteFragment runs its
 * component's inject before it sends its first analytics event, and it reads the fields only after
 * that.
 */
package com.velberel.android.ui.menu.fragments;

import com.velberel.android.analytics.BranchIOService;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class InviteFragment_MembersInjector implements MembersInjector<InviteFragment> {
  /**
   * One provider for each injected field; neither is read until injectMembers or a static inject
   * method runs.
   */
  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  private final Provider<BranchIOService> branchIOServiceProvider;

  public InviteFragment_MembersInjector(Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<BranchIOService> branchIOServiceProvider) {
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.branchIOServiceProvider = branchIOServiceProvider;
  }

  public static MembersInjector<InviteFragment> create(
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<BranchIOService> branchIOServiceProvider) {
    return new InviteFragment_MembersInjector(analyticsUtilsProvider, branchIOServiceProvider);
  }

  @Override
  public void injectMembers(InviteFragment instance) {
    // A null fragment throws NullPointerException with this message before either provider is
    // asked for a value.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.analyticsUtils = analyticsUtilsProvider.get();
    instance.branchIOService = branchIOServiceProvider.get();
  }

  /**
   * Static setters let a caller that holds only one provider fill one field. Each call takes a
   * fresh get, so whether two fragments share an instance depends on how the provider is scoped.
   */
  public static void injectAnalyticsUtils(InviteFragment instance,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static void injectBranchIOService(InviteFragment instance,
      Provider<BranchIOService> branchIOServiceProvider) {
    instance.branchIOService = branchIOServiceProvider.get();
  }
}

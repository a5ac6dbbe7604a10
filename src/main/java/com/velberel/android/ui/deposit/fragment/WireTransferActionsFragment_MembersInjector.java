/*
 * Dagger members injector for WireTransferActionsFragment. Its only work is to set the fragment's
 * intent router field from one Provider, either through injectMembers or through the static
 * injectIntentCallbackRouter. The fragment's onStart relies on that field being set.
 */
package com.velberel.android.ui.deposit.fragment;

import com.velberel.baseandroid.utils.IntentCallbackRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WireTransferActionsFragment_MembersInjector implements MembersInjector<WireTransferActionsFragment> {
  private final Provider<IntentCallbackRouter> intentCallbackRouterProvider;

  public WireTransferActionsFragment_MembersInjector(
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    this.intentCallbackRouterProvider = intentCallbackRouterProvider;
  }

  public static MembersInjector<WireTransferActionsFragment> create(
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    return new WireTransferActionsFragment_MembersInjector(intentCallbackRouterProvider);
  }

  @Override
  public void injectMembers(WireTransferActionsFragment instance) {
    // A null target is rejected before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A value is taken from the provider on every call and written to the package-private field.
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }

  public static void injectIntentCallbackRouter(WireTransferActionsFragment instance,
      Provider<IntentCallbackRouter> intentCallbackRouterProvider) {
    instance.intentCallbackRouter = intentCallbackRouterProvider.get();
  }
}

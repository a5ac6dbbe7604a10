/*
 * Sets MenuView's single injected field, the ConnectionManager, from a provider kept since
 * construction. injectMembers rejects a null view and assigns the provider's value directly; the
 * static setter does the same without an injector instance. MenuView's init requests injection
 * right before updateUserDetails uses the manager, so the field has to be set by then.
 */
package com.velberel.android.ui.menu;

import com.velberel.android.connection.ConnectionManager;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class MenuView_MembersInjector implements MembersInjector<MenuView> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  public MenuView_MembersInjector(Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<MenuView> create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new MenuView_MembersInjector(connectionManagerProvider);
  }

  @Override
  public void injectMembers(MenuView instance) {
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.connectionManager = connectionManagerProvider.get();
  }

  public static void injectConnectionManager(MenuView instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }
}

/*
 * Sets the connectionManager field of DepositAmountFragment from a Dagger provider. injectMembers
 * throws NullPointerException for a null fragment and otherwise pulls a value from the provider.
 * The static injectConnectionManager makes the same assignment without the null check.
 */
package com.velberel.android.ui.deposit.fragment;

import com.velberel.android.connection.ConnectionManager;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class DepositAmountFragment_MembersInjector implements MembersInjector<DepositAmountFragment> {
    private final Provider<ConnectionManager> connectionManagerProvider;

    public DepositAmountFragment_MembersInjector(
            Provider<ConnectionManager> connectionManagerProvider) {
        this.connectionManagerProvider = connectionManagerProvider;
    }

    public static MembersInjector<DepositAmountFragment> create(
            Provider<ConnectionManager> connectionManagerProvider) {
        return new DepositAmountFragment_MembersInjector(connectionManagerProvider);
    }

    @Override
    public void injectMembers(DepositAmountFragment instance) {
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        // The provider is asked again on every call; whether that returns one shared instance
        // depends on how it is bound.
        instance.connectionManager = connectionManagerProvider.get();
    }

    public static void injectConnectionManager(
            DepositAmountFragment instance, Provider<ConnectionManager> connectionManagerProvider) {
        instance.connectionManager = connectionManagerProvider.get();
    }
}

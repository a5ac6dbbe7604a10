/*
 * Bundles a balance response, package details and user referral bonuses into one mutable holder;
 * each part is read and replaced on its own through its getter and setter, and none is checked for
 * null.
 */
package com.velberel.baseandroid.models;

public class BalancePackageInfoModel {
    private BalanceResponse balance;
    private PackageModel packageInfo;
    private UserReferralBonuses userReferralBonuses;

    public UserReferralBonuses getUserReferralBonuses() {
        return userReferralBonuses;
    }

    public void setUserReferralBonuses(UserReferralBonuses userReferralBonuses) {
        this.userReferralBonuses = userReferralBonuses;
    }

    public PackageModel getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageModel packageInfo) {
        this.packageInfo = packageInfo;
    }

    public BalanceResponse getBalance() {
        return balance;
    }

    public void setBalance(BalanceResponse balance) {
        this.balance = balance;
    }
}

package com.velberel.android.ui.deposit.fragment.masav;

/**
 * One of the user's bank accounts registered for Masav (home deposit) charges.
 */
public class UserBankAccountModel {
    private String id;
    private String bankNumber;
    private String branchNumber;
    private String accountNumber;

    public String getId() {
        return id;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public String getBranchNumber() {
        return branchNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * Shown in the account spinner as bank-branch-account, e.g. "12-345-678901".
     */
    @Override
    public String toString() {
        return bankNumber + "-" + branchNumber + "-" + accountNumber;
    }
}

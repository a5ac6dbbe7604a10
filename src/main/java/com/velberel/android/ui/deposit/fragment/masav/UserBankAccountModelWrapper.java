/*
 * Holds a list of UserBankAccountModel objects behind a getter and setter.
 */
package com.velberel.android.ui.deposit.fragment.masav;

import java.util.ArrayList;
import java.util.List;

public class UserBankAccountModelWrapper {
    /**
     * Starts as an empty list, so the getter returns null only after null is passed to the setter.
     */
    private List<UserBankAccountModel> userBankAccountModels = new ArrayList<>();

    public List<UserBankAccountModel> getUserBankAccountModels() {
        return userBankAccountModels;
    }

    public void setUserBankAccountModels(List<UserBankAccountModel> userBankAccountModels) {
        this.userBankAccountModels = userBankAccountModels;
    }
}

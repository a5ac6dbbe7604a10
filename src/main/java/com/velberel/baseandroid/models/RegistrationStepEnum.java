/*
 * Registration steps whose declaration order defines their numeric ids.
 */
package com.velberel.baseandroid.models;

public enum RegistrationStepEnum {
    PhoneNumberVerification,
    PasswordConfirmation,
    AddressUpdate,
    IdImageUpload,
    TermsApproval,
    KycPending,
    Registered;

    /**
     * Matches by ordinal, so 0 gives PhoneNumberVerification, 6 gives Registered, and any other id
     * gives null.
     */
    public static RegistrationStepEnum getById(int id) {
        for (RegistrationStepEnum rse : values())
            if (rse.ordinal() == id)
                return rse;
        return null;
    }
}

/*
 * Gson-mapped response holding one string read from the JSON key "PinCode". The getPinBlock and
 * setPinBlock accessors read and write that same field.
 */
package com.velberel.baseandroid.models.maxCard;

import com.google.gson.annotations.SerializedName;

public class MaxGetPinCodeResponse {
    @SerializedName("PinCode")
    private String pinCode;

    public String getPinBlock() {
        return pinCode;
    }

    public void setPinBlock(String pinBlock) {
        this.pinCode = pinBlock;
    }
}

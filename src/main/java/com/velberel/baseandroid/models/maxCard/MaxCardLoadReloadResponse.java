/*
 * Receives a card load or reload reply from JSON: a status, an error code and description, three
 * amounts, and a list of BalanceModel entries. Gson @SerializedName maps the capitalized keys onto
 * the six annotated fields.
 */
package com.velberel.baseandroid.models.maxCard;

import com.google.gson.annotations.SerializedName;
import com.velberel.baseandroid.models.BalanceModel;

import java.util.ArrayList;

public class MaxCardLoadReloadResponse {
    @SerializedName("Status")
    private String status;
    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("ErrorDesc")
    private String errorDesc;
    /**
     * The amounts are boxed Doubles, so a missing JSON key leaves them null rather than 0. Callers
     * must check for null before unboxing, or they get a NullPointerException.
     */
    @SerializedName("AmountDone")
    private Double amountDone;
    @SerializedName("SourceBalance")
    private Double sourceBalance;
    @SerializedName("TargetBalance")
    private Double targetBalance;

    private ArrayList<BalanceModel> userBalances;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public Double getAmountDone() {
        return amountDone;
    }

    public void setAmountDone(Double amountDone) {
        this.amountDone = amountDone;
    }

    public Double getTargetBalance() {
        return targetBalance;
    }

    public void setTargetBalance(Double targetBalance) {
        this.targetBalance = targetBalance;
    }

    public Double getSourceBalance() {
        return sourceBalance;
    }

    public void setSourceBalance(Double sourceBalance) {
        this.sourceBalance = sourceBalance;
    }

    public ArrayList<BalanceModel> getUserBalances() {
        return userBalances;
    }

    public void setUserBalances(ArrayList<BalanceModel> userBalances) {
        this.userBalances = userBalances;
    }
}

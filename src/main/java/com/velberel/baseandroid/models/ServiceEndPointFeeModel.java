/*
 * Describes a fee as a fixed part plus a percentage of the amount, and computes it with a floor of
 * minimumFee. Only fixedFee and percentageFee are written to a Parcel. After unparceling,
 * refersToCurrency and feeCurrencyId are 0, while minimumFee is 3 again because field initializers
 * run in every constructor.
 */
package com.velberel.baseandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceEndPointFeeModel implements Parcelable {
    private int refersToCurrency;
    private int feeCurrencyId;
    private double fixedFee;
    private double percentageFee;

    private double minimumFee = 3D;

    public ServiceEndPointFeeModel(double fixedFee, double percentageFee) {
        this.fixedFee = fixedFee;
        this.percentageFee = percentageFee;
    }

    public int getRefersToCurrency() {
        return refersToCurrency;
    }

    public void setRefersToCurrency(int refersToCurrency) {
        this.refersToCurrency = refersToCurrency;
    }

    public double getFixedFee() {
        return fixedFee;
    }

    public void setFixedFee(double fixedFee) {
        this.fixedFee = fixedFee;
    }

    public double getPercentageFee() {
        return percentageFee;
    }

    public void setPercentageFee(double percentageFee) {
        this.percentageFee = percentageFee;
    }

    public double calculateFee(double amount){
        // When both parts are zero there is no fee at all, and the floor is skipped. Otherwise
        // percentageFee is in whole percent and the result never drops below minimumFee. With
        // fixed 1 and 2 percent, an amount of 50 gives 2, which is raised to 3; an amount of 500
        // gives 11.
        if (fixedFee == 0 && percentageFee == 0){
            return 0;
        } else {
            return Math.max((fixedFee + amount*(percentageFee/100)), minimumFee);
        }
    }

    public int getFeeCurrencyId() {
        return feeCurrencyId;
    }

    public void setFeeCurrencyId(int feeCurrencyId) {
        this.feeCurrencyId = feeCurrencyId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.fixedFee);
        dest.writeDouble(this.percentageFee);
    }

    protected ServiceEndPointFeeModel(Parcel in) {
        this.fixedFee = in.readDouble();
        this.percentageFee = in.readDouble();
    }

    public static final Creator<ServiceEndPointFeeModel> CREATOR = new Creator<ServiceEndPointFeeModel>() {
        @Override
        public ServiceEndPointFeeModel createFromParcel(Parcel source) {
            return new ServiceEndPointFeeModel(source);
        }

        @Override
        public ServiceEndPointFeeModel[] newArray(int size) {
            return new ServiceEndPointFeeModel[size];
        }
    };
}

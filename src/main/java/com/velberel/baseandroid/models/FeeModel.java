/*
 * A fee entry that is filled through setters and can be passed between Android components as a
 * Parcel. The parcel carries the label, then the amount, and the Parcel constructor must read them
 * back in that order.
 */
package com.velberel.baseandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One fee a service point charges: its label and amount.
 */
public class FeeModel implements Parcelable {
    private String name;
    private float amount;

    /**
     * Leaves name null and amount 0 until the setters fill them.
     */
    public FeeModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match FeeModel(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeFloat(amount);
    }

    /**
     * Reads the string first and then the float, the order writeToParcel used.
     */
    protected FeeModel(Parcel in) {
        name = in.readString();
        amount = in.readFloat();
    }

    public static final Creator<FeeModel> CREATOR = new Creator<FeeModel>() {
        @Override
        public FeeModel createFromParcel(Parcel in) {
            return new FeeModel(in);
        }

        @Override
        public FeeModel[] newArray(int size) {
            return new FeeModel[size];
        }
    };
}

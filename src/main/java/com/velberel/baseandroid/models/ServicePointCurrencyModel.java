/*
 * Holds a payout currency read-only. It has no setters, and its only constructor reads a Parcel.
 * Parcelable lets it travel between screens in a Bundle or Intent: the six fields are written and
 * then read back in the same order.
 */
package com.velberel.baseandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A currency a service end point pays out in, with its rate to the dollar.
 */
public class ServicePointCurrencyModel implements Parcelable {
    private int id;
    private String name;
    private String symbol;
    private String nameIso;
    private String symbolEscaped;
    private double rate;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getNameIso() {
        return nameIso;
    }

    public String getSymbolEscaped() {
        return symbolEscaped;
    }

    public double getRate() {
        return rate;
    }

    /**
     * The currency picker's selected item is read back as text and matched by ISO name.
     */
    @Override
    public String toString() {
        return nameIso;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Write order must match ServicePointCurrencyModel(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(symbol);
        dest.writeString(nameIso);
        dest.writeString(symbolEscaped);
        dest.writeDouble(rate);
    }

    /**
     * Reads in write order; a field added to one side but not the other shifts every later read
     * and garbles the rest.
     */
    protected ServicePointCurrencyModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        symbol = in.readString();
        nameIso = in.readString();
        symbolEscaped = in.readString();
        rate = in.readDouble();
    }

    /**
     * Android looks up this field by name to rebuild instances; newArray supplies typed arrays.
     */
    public static final Creator<ServicePointCurrencyModel> CREATOR = new Creator<ServicePointCurrencyModel>() {
        @Override
        public ServicePointCurrencyModel createFromParcel(Parcel in) {
            return new ServicePointCurrencyModel(in);
        }

        @Override
        public ServicePointCurrencyModel[] newArray(int size) {
            return new ServicePointCurrencyModel[size];
        }
    };
}

/*
 * Holds one currency and moves it between Android components as a Parcel, or through Java
 * serialization. It is built either from values, or from a Parcel through CREATOR. The Parcel path
 * relies on writeToParcel and the Parcel constructor keeping the same field order.
 */
package com.velberel.baseandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A currency's id, names and symbols. symbolEscaped is the symbol as an HTML entity, for pages
 * that go through Html.fromHtml.
 */
public class Currency implements Parcelable, Serializable {
    private int id;
    private String name;
    private String symbol;
    private String nameIso;
    private String symbolEscaped;

    /**
     * Stores the values exactly as given, with no checks.
     */
    public Currency(int id, String name, String symbol, String nameIso, String symbolEscaped) {
        this.id = id;
        this.name = name;
        this.symbol = symbol;
        this.nameIso = nameIso;
        this.symbolEscaped = symbolEscaped;
    }

    public int getId() {
        return id;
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

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only an int and strings, with no file descriptors.
        return 0;
    }

    /**
     * Write order must match Currency(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(symbol);
        dest.writeString(nameIso);
        dest.writeString(symbolEscaped);
    }

    /**
     * Reads back in write order: the int id first, then the four strings. A string written as null
     * comes back as null.
     */
    protected Currency(Parcel in) {
        id = in.readInt();
        name = in.readString();
        symbol = in.readString();
        nameIso = in.readString();
        symbolEscaped = in.readString();
    }

    /**
     * Android finds this static field by its name when it rebuilds a Currency from a Parcel.
     * newArray returns an array of the requested size with every slot null.
     */
    public static final Creator<Currency> CREATOR = new Creator<Currency>() {
        @Override
        public Currency createFromParcel(Parcel in) {
            return new Currency(in);
        }

        @Override
        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };
}

/*
 * Parcelable and Serializable. Parcelling writes id, name and nameIso2 in that order, and the
 * Parcel constructor reads them back in the same order.
 */
package com.velberel.baseandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The country a currency belongs to.
 */
public class Country implements Parcelable, Serializable {
    private int id;
    private String name;
    private String nameIso2;

    /**
     * This constructor leaves nameIso2 null; writeString and readString carry the null through a
     * parcel.
     */
    public Country(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameIso2() {
        return nameIso2;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Write order must match Country(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(nameIso2);
    }

    /**
     * Reading in any order other than writeToParcel's would put values into the wrong fields.
     */
    protected Country(Parcel in) {
        id = in.readInt();
        name = in.readString();
        nameIso2 = in.readString();
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}

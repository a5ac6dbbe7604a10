package com.velberel.baseandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A state of a country that needs one in the address. The state picker shows the name.
 */
public class USStateModel implements Parcelable {
    private int id;
    private String name;

    public USStateModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The picker's first entry, with id -1 so the form can tell no state was chosen.
     */
    public static USStateModel createPlaceHolder() {
        return new USStateModel(-1, "Choose a state");
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match USStateModel(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    protected USStateModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<USStateModel> CREATOR = new Creator<USStateModel>() {
        @Override
        public USStateModel createFromParcel(Parcel in) {
            return new USStateModel(in);
        }

        @Override
        public USStateModel[] newArray(int size) {
            return new USStateModel[size];
        }
    };
}

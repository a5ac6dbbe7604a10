/*
 * Describes a country: its name, two iso name fields, a phone prefix, a local currency id, and
 * lists of prefix numbers and states. It can be passed between Android components as a Parcelable.
 * toString gives the name, and getValues exposes only id and name as ContentValues. The parcel
 * format writes fields in a fixed order that the Parcel constructor reads back in the same order.
 * Two nested types sit alongside: a plain wrapper holding a list of countries, and a Parcelable
 * pair of id and prefix number.
 */
package com.velberel.baseandroid.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CountryModel implements Parcelable {

    private String name, nameIso2, nameIso3, prefixPhoneNumber;
    private int id;
    private int localCurrency;
    private List<CountryPerfixModel> perfixNumbers;
    private List<USStateModel> states;

    public CountryModel() {
    }

    public CountryModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Package-private, so only code in this package reads the phone prefix.
     */
    String getPrefixPhoneNumber() {
        return prefixPhoneNumber;
    }

    public void setPrefixPhoneNumber(String prefixPhoneNumber) {
        this.prefixPhoneNumber = prefixPhoneNumber;
    }

    /**
     * Returns name directly, so the result is null when no name was set; any view that renders
     * this object with toString shows that name.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Only id and name are put, under the keys "id" and "name". Iso names, prefix, currency and
     * the lists are left out of the ContentValues.
     */
    public ContentValues getValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("id", id);
        contentValues.put("name", name);
        return contentValues;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameIso2() {
        return nameIso2;
    }

    public void setNameIso2(String nameIso2) {
        this.nameIso2 = nameIso2;
    }

    public String getNameIso3() {
        return nameIso3;
    }

    public void setNameIso3(String nameIso3) {
        this.nameIso3 = nameIso3;
    }

    public int getLocalCurrency() {
        return localCurrency;
    }

    public void setLocalCurrency(int localCurrency) {
        this.localCurrency = localCurrency;
    }

    public List<CountryPerfixModel> getPerfixNumbers() {
        return perfixNumbers;
    }

    public void setPerfixNumbers(List<CountryPerfixModel> perfixNumbers) {
        this.perfixNumbers = perfixNumbers;
    }

    public List<USStateModel> getStates() {
        return states;
    }

    public void setStates(List<USStateModel> states) {
        this.states = states;
    }

    public static final Creator<CountryModel> CREATOR = new Creator<CountryModel>() {
        @Override
        public CountryModel createFromParcel(Parcel in) {
            return new CountryModel(in);
        }

        @Override
        public CountryModel[] newArray(int size) {
            return new CountryModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(nameIso2);
        dest.writeString(nameIso3);
        dest.writeString(prefixPhoneNumber);
        dest.writeInt(localCurrency);
        // writeList writes each element through Parcel.writeValue, so every element must be of a
        // type Parcel can write; CountryPerfixModel qualifies as a Parcelable.
        dest.writeList(perfixNumbers);
        dest.writeList(states);
    }


    protected CountryModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        nameIso2 = in.readString();
        nameIso3 = in.readString();
        prefixPhoneNumber = in.readString();
        localCurrency = in.readInt();
        // The lists are created before readList because readList appends into an existing list. A
        // list written as null has a negative count, so readList adds nothing and it comes back as
        // an empty list rather than null.
        perfixNumbers = new ArrayList<>();
        // The element class's loader is passed so that readList can resolve the parcelled element
        // types when it rebuilds them.
        in.readList(perfixNumbers, CountryPerfixModel.class.getClassLoader());
        states = new ArrayList<>();
        in.readList(states, USStateModel.class.getClassLoader());
    }

    /**
     * A plain holder for a list of countries, with no logic of its own.
     */
    public static class CountryModelWrapper {
        private List<CountryModel> countryModels;

        public List<CountryModel> getCountryModels() {
            return countryModels;
        }

        public void setCountryModels(List<CountryModel> countryModels) {
            this.countryModels = countryModels;
        }
    }

    /**
     * Pairs an id with a prefix number string; it parcels the id and then the string, and its
     * Parcel constructor reads them back in that same order.
     */
    public static class CountryPerfixModel implements Parcelable {
        private int id;
        private String perfixNumber;

        public CountryPerfixModel() {
        }

        public CountryPerfixModel(int id, String perfixNumber) {
            this.id = id;
            this.perfixNumber = perfixNumber;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPerfixNumber() {
            return perfixNumber;
        }

        public void setPerfixNumber(String perfixNumber) {
            this.perfixNumber = perfixNumber;
        }

        public static final Creator<CountryPerfixModel> CREATOR = new Creator<CountryPerfixModel>() {
            @Override
            public CountryPerfixModel createFromParcel(Parcel in) {
                return new CountryPerfixModel(in);
            }

            @Override
            public CountryPerfixModel[] newArray(int size) {
                return new CountryPerfixModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int i) {
            dest.writeInt(id);
            dest.writeString(perfixNumber);
        }

        protected CountryPerfixModel(Parcel in) {
            id = in.readInt();
            perfixNumber = in.readString();
        }
    }
}

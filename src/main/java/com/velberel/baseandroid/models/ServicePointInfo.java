/*
 * Describes one service point: location, contact data, opening hours and a FeeModel array. It
 * passes between components as a Parcelable. It is filled either by the eleven-argument
 * constructor or by setters, and that constructor leaves distance, country, providerName and
 * providerType at their defaults. writeToParcel and the Parcel constructor walk the fields in one
 * shared order, which must stay identical on both sides or every later field is read misaligned.
 */
package com.velberel.baseandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ServicePointInfo implements Parcelable {
    private int id;
    private int providerId;
    private double distance;
    private int services;
    private String name;
    private String address;
    private double lat;
    private double lan;
    private String openingHours;
    private FeeModel[] fee;
    private String phoneNumber;
    private String country;
    private String providerName;
    private int providerType;

    private int imageVersion;

    public int getProviderType() {
        return providerType;
    }

    public void setProviderType(int providerType) {
        this.providerType = providerType;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public ServicePointInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getServices() {
        return services;
    }

    public void setServices(int services) {
        this.services = services;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLan() {
        return lan;
    }

    public void setLan(double lan) {
        this.lan = lan;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public void setOpeningHours(String openingHours) {
        this.openingHours = openingHours;
    }

    public FeeModel[] getFee() {
        return fee;
    }

    public void setFee(FeeModel[] fee) {
        // The field ends up holding the caller's own array, so later changes to it show through
        // getFee; a null argument throws NullPointerException at fee.length.
        this.fee = new FeeModel[fee.length];
        this.fee = fee;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getProviderId() {
        return providerId;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public int getImageVersion() {
        return imageVersion;
    }

    public void setImageVersion(int imageVersion) {
        this.imageVersion = imageVersion;
    }

    /**
     * The parameter order (name before lat, lan, phoneNumber, services) differs from the field
     * order, so callers must follow the parameter list. The array is stored as passed.
     */
    public ServicePointInfo(int id, int providerId, String name, double lat, double lan, String phoneNumber, int services, int imageVersion, String openingHours, String address, FeeModel[] fee) {
        this.id = id;
        this.providerId = providerId;
        this.services = services;
        this.name = name;
        this.address = address;
        this.lat = lat;
        this.lan = lan;
        this.openingHours = openingHours;
        this.fee = fee;
        this.phoneNumber = phoneNumber;
        this.imageVersion = imageVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.providerId);
        dest.writeInt(this.services);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeInt(this.imageVersion);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lan);
        dest.writeString(this.openingHours);
        // writeTypedArray writes each FeeModel through its own writeToParcel, and writes a null
        // array as a null marker, which createTypedArray reads back as null.
        dest.writeTypedArray(this.fee, flags);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.country);
        dest.writeDouble(this.distance);
        dest.writeString(this.providerName);
        dest.writeInt(this.providerType);
    }

    protected ServicePointInfo(Parcel in) {
        this.id = in.readInt();
        this.providerId = in.readInt();
        this.services = in.readInt();
        this.name = in.readString();
        this.address = in.readString();
        this.imageVersion = in.readInt();
        this.lat = in.readDouble();
        this.lan = in.readDouble();
        this.openingHours = in.readString();
        // FeeModel.CREATOR rebuilds each element, pairing with writeTypedArray on the writing
        // side.
        this.fee = in.createTypedArray(FeeModel.CREATOR);
        this.phoneNumber = in.readString();
        this.country = in.readString();
        this.distance = in.readDouble();
        this.providerName = in.readString();
        this.providerType = in.readInt();
    }

    public static final Creator<ServicePointInfo> CREATOR = new Creator<ServicePointInfo>() {
        @Override
        public ServicePointInfo createFromParcel(Parcel source) {
            return new ServicePointInfo(source);
        }

        @Override
        public ServicePointInfo[] newArray(int size) {
            return new ServicePointInfo[size];
        }
    };
}

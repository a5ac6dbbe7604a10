/*
 * Pairs a currency and a country with a BigDecimal rate, two double rates and a bit-flag field
 * that says whether deposit and withdraw are allowed. It is both Parcelable and Serializable. The
 * parcel writes its fields in a fixed order that the protected constructor reads back identically.
 */
package com.velberel.baseandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;

public class CurrencyModel implements Parcelable, Serializable {

    /**
     * Bit values combined in flags: DEPOSIT is bit 0 (value 1) and WITHDRAW is bit 1 (value 2), so
     * a flags value of 3 allows both.
     */
    public static final int DEPOSIT = 1;
    public static final int WITHDRAW = 1 << 1;

    private double googleRate, withdrawRate;

    /**
     * Package-private like setRate and setFlags, so only code in this package sets these values.
     */
    void setGoogleRate(double googleRate) {
        this.googleRate = googleRate;
    }

    private Country country;

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    private BigDecimal rate;

    public BigDecimal getRate() {
        return rate;
    }

    void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    private int flags;

    public int getFlags() {
        return flags;
    }

    void setFlags(int flags) {
        this.flags = flags;
    }

    private Currency currency;

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    /**
     * Returns the currency's iso name, so currency must be set before this is called.
     */
    public String toString() {
        return currency.getNameIso();
    }


    /**
     * With flags 2, the check is 2 & 1 = 0, so canDeposit is false while canWithdraw (2 & 2 = 2)
     * is true.
     */
    public boolean canDeposit() {
        return (flags & DEPOSIT) > 0;
    }

    public boolean canWithdraw() {
        return (flags & WITHDRAW) > 0;
    }

    public double getWithdrawRate() {
        return withdrawRate;
    }

    public void setWithdrawRate(double withdrawRate) {
        this.withdrawRate = withdrawRate;
    }


    public static final Creator<CurrencyModel> CREATOR = new Creator<CurrencyModel>() {
        @Override
        public CurrencyModel createFromParcel(Parcel in) {
            return new CurrencyModel(in);
        }

        @Override
        public CurrencyModel[] newArray(int size) {
            return new CurrencyModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(country, flags);
        // Parcel has no BigDecimal writer, so rate goes through Java serialization and is read
        // back with readSerializable and a cast.
        dest.writeSerializable(rate);
        dest.writeInt(this.flags);
        dest.writeParcelable(currency, flags);
        dest.writeDouble(this.googleRate);
        dest.writeDouble(this.withdrawRate);
    }

    public CurrencyModel() {
    }

    protected CurrencyModel(Parcel in) {
        country = in.readParcelable(Country.class.getClassLoader());
        rate = ((BigDecimal) in.readSerializable());
        flags = in.readInt();
        currency = in.readParcelable(Currency.class.getClassLoader());
        googleRate = in.readDouble();
        withdrawRate = in.readDouble();
    }
}

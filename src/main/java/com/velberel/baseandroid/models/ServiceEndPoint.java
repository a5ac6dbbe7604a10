/*
 * Holds one service end point with its currencies and fee models, and carries it between Android
 * components as a Parcelable. Callers fill it through setters. getCurrencies reorders the stored
 * currency list before returning it. getFeeByCurrency picks an entry from feeModels and falls back
 * to the single feeModel field. writeToParcel and the Parcel constructor must handle fields in the
 * same order, and only the fields from id through feeModel make a round trip; feeModels,
 * extraField and contactExtraField come back null.
 */
package com.velberel.baseandroid.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ServiceEndPoint implements Parcelable {
    private int id;
    private int serviceType;
    private String name;
    private int partnerId;
    private int endPointId;
    private String settingsMap;


    private ArrayList<ServicePointCurrencyModel> currencies;
    private ServiceEndPointFeeModel feeModel;
    private ArrayList<ServiceEndPointFeeModel> feeModels;
    private String extraField;
    private String contactExtraField;

    /**
     * String conversion shows only the name, so anything that renders the object as text displays
     * it, or "null" if no name was set.
     */
    @Override
    public String toString()
    {
        return name;
    }

    /**
     * Only id and name go into the ContentValues, under the keys "id" and "name"; every other
     * field is left out of the row.
     */
    public ContentValues getValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        return values;
    }

    public ArrayList<ServicePointCurrencyModel> getCurrencies() {

        // Lists of zero or one entry are returned untouched. The sort works in place on the stored
        // list, so every later caller sees the new order. Collections.sort is stable, so non-USD
        // entries keep their relative order: [EUR, USD, PHP] becomes [USD, EUR, PHP].
        if (currencies.size() > 1) {
            // Moves USD towards the front of the list
            Collections.sort(currencies, new Comparator<ServicePointCurrencyModel>() {
                @Override
                public int compare(ServicePointCurrencyModel o1, ServicePointCurrencyModel o2) {
                    boolean usd1 = "USD".equals(o1.getNameIso());
                    boolean usd2 = "USD".equals(o2.getNameIso());
                    // Two USD entries, or two non-USD entries, compare equal, so only the split
                    // between USD and everything else changes the order.
                    if (usd1 == usd2) {
                        return 0;
                    } else {
                        return usd1 ? -1 : 1;
                    }

                }
            });
        }

        return currencies;
    }

    public void setCurrencies(ArrayList<ServicePointCurrencyModel> currencies) {
        this.currencies = currencies;
    }

    public ServiceEndPointFeeModel getFeeModel() {
        return feeModel;
    }

    public void setFeeModel(ServiceEndPointFeeModel feeModel) {
        this.feeModel = feeModel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public int getEndPointId() {
        return endPointId;
    }

    public void setEndPointId(int endPointId) {
        this.endPointId = endPointId;
    }

    public String getSettingsMap() {
        return settingsMap;
    }

    public void setSettingsMap(String settingsMap) {
        this.settingsMap = settingsMap;
    }

    public ArrayList<ServiceEndPointFeeModel> getFeeModels() {
        return feeModels;
    }

    public void setFeeModels(ArrayList<ServiceEndPointFeeModel> feeModels) {
        this.feeModels = feeModels;
    }

    public String getExtraField() {
        return extraField;
    }

    public void setExtraField(String extraField) {
        this.extraField = extraField;
    }

    public String getContactExtraField() {
        return contactExtraField;
    }

    public void setContactExtraField(String contactExtraField) {
        this.contactExtraField = contactExtraField;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.serviceType);
        dest.writeString(this.name);
        dest.writeInt(this.partnerId);
        dest.writeInt(this.endPointId);
        dest.writeString(this.settingsMap);
        // writeList records each element's type with it, which is why the reader passes
        // ServicePointCurrencyModel's class loader.
        dest.writeList(this.currencies);
        dest.writeParcelable(this.feeModel, flags);
    }

    public ServiceEndPoint() {
    }

    protected ServiceEndPoint(Parcel in) {
        this.id = in.readInt();
        this.serviceType = in.readInt();
        this.name = in.readString();
        this.partnerId = in.readInt();
        this.endPointId = in.readInt();
        this.settingsMap = in.readString();
        // readList appends into an existing list, so the list has to be created first.
        this.currencies = new ArrayList<>();
        in.readList(this.currencies, ServicePointCurrencyModel.class.getClassLoader());
        this.feeModel = in.readParcelable(ServiceEndPointFeeModel.class.getClassLoader());
    }

    public static final Creator<ServiceEndPoint> CREATOR = new Creator<ServiceEndPoint>() {
        @Override
        public ServiceEndPoint createFromParcel(Parcel source) {
            return new ServiceEndPoint(source);
        }

        @Override
        public ServiceEndPoint[] newArray(int size) {
            return new ServiceEndPoint[size];
        }
    };

    public ServiceEndPointFeeModel getFeeByCurrency(int currencyId){
        // With exactly one fee model, that model is returned whatever currencyId is asked for.
        // Otherwise the first model whose refersToCurrency equals currencyId wins. If none
        // matches, or the list is empty, the feeModel field is returned, which may be null.
        // Example: with models for currencies 1 and 2, currencyId 2 gives the second model and
        // currencyId 3 gives feeModel.
        if (feeModels.size() == 1){
            return feeModels.get(0);
        }

        for (ServiceEndPointFeeModel feeModel : feeModels){
            if (feeModel.getRefersToCurrency() == currencyId){
                return feeModel;
            }
        }

        return feeModel;

    }
}

/*
 * Carries one money transfer's details between Android components: amounts, contact, currencies,
 * fees, provider, dates and reference. Callers fill it through setters, or through the
 * two-argument setDestCurrency, which builds a CurrencyModel from a service-point currency and a
 * country. writeToParcel and the private Parcel constructor are a pair that must write and read
 * all sixteen fields in the same order. CREATOR is how Android rebuilds the object from a Parcel.
 * TransferRequest.fromTransferModel later reads this object to build the outgoing request.
 */
package com.velberel.baseandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class TransferModel implements Parcelable {

    /**
     * These three fields are package-private, unlike the rest, and they are written last in the
     * parcel, after imageURI.
     */
    String fromDate, toDate, referenceNumber;
    /**
     * Amounts use BigDecimal for exact decimal values and travel through the Parcel as
     * Serializable objects, not as primitives.
     */
    private BigDecimal sendAmount;
    private BigDecimal receiveAmount;
    private ContactModel contact;
    private String notes;
    private BigDecimal savedAmount;
    private String transferCode;
    private CurrencyModel sourceCurrency;
    private CurrencyModel destCurrency;
    private BigDecimal ourFee;
    private String provider;
    /**
     * expressDelivery and referralBonus are plain doubles, so they read 0 until set and are
     * parceled with writeDouble.
     */
    private double expressDelivery;
    private double referralBonus;
    private String imageURI;

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public double getReferralBonus() {
        return referralBonus;
    }

    public void setReferralBonus(double referralBonus) {
        this.referralBonus = referralBonus;
    }

    public double getExpressDelivery() {
        return expressDelivery;
    }

    public void setExpressDelivery(float expressDelivery) {
        this.expressDelivery = expressDelivery;
    }

    public String getImageURI() {
        return imageURI;
    }

    public void setImageURI(String imageURI) {
        this.imageURI = imageURI;
    }

    public BigDecimal getSendAmount() {
        return sendAmount;
    }

    public void setSendAmount(BigDecimal sendAmount) {
        this.sendAmount = sendAmount;
    }

    public BigDecimal getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(BigDecimal receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public ContactModel getContact() {
        return contact;
    }

    public void setContact(ContactModel contact) {
        this.contact = contact;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public BigDecimal getSavedAmount() {
        return savedAmount;
    }

    public void setSavedAmount(BigDecimal savedAmount) {
        this.savedAmount = savedAmount;
    }

    public String getTransferCode() {
        return transferCode;
    }

    public void setTransferCode(String transferCode) {
        this.transferCode = transferCode;
    }

    public CurrencyModel getSourceCurrency() {
        return sourceCurrency;
    }

    public void setSourceCurrency(CurrencyModel sourceCurrency) {
        this.sourceCurrency = sourceCurrency;
    }

    public CurrencyModel getDestCurrency() {
        return destCurrency;
    }

    public void setDestCurrency(CurrencyModel destCurrency) {
        this.destCurrency = destCurrency;
    }

    /**
     * Builds a new CurrencyModel and replaces any previous destCurrency. The flags value is fixed
     * at 11. The same service-point rate is stored twice: wrapped in a BigDecimal as rate, and
     * unchanged as googleRate. servicePointCurrencyModel must be non-null.
     */
    public void setDestCurrency(ServicePointCurrencyModel servicePointCurrencyModel, Country country) {
        CurrencyModel destCurrencyModel = new CurrencyModel();

        destCurrencyModel.setFlags(11);
        destCurrencyModel.setCountry(country);

        // Currency takes five fields of the service-point model in constructor order: id, name,
        // symbol, ISO name, escaped symbol.
        Currency currency = new Currency(
                servicePointCurrencyModel.getId(),
                servicePointCurrencyModel.getName(),
                servicePointCurrencyModel.getSymbol(),
                servicePointCurrencyModel.getNameIso(),
                servicePointCurrencyModel.getSymbolEscaped());
        destCurrencyModel.setCurrency(currency);

        destCurrencyModel.setRate(new BigDecimal(servicePointCurrencyModel.getRate()));
        destCurrencyModel.setGoogleRate(servicePointCurrencyModel.getRate());

        this.destCurrency = destCurrencyModel;
    }

    public BigDecimal getOurFee() {
        return ourFee;
    }

    public void setOurFee(BigDecimal ourFee) {
        this.ourFee = ourFee;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format, because the Parcel constructor reads fields in exactly this
     * sequence. Adding, removing or reordering a field must be mirrored there, or later values
     * shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(sendAmount);
        dest.writeSerializable(receiveAmount);
        // Nested Parcelables receive the same flags that this call received.
        dest.writeParcelable(contact, flags);
        dest.writeString(notes);
        dest.writeSerializable(savedAmount);
        dest.writeString(transferCode);
        dest.writeParcelable(sourceCurrency, flags);
        dest.writeParcelable(destCurrency, flags);
        dest.writeSerializable(ourFee);
        dest.writeString(provider);
        dest.writeDouble(expressDelivery);
        dest.writeDouble(referralBonus);
        dest.writeString(imageURI);
        dest.writeString(fromDate);
        dest.writeString(toDate);
        dest.writeString(referenceNumber);
    }

    public TransferModel() {
    }

    /**
     * Reads fields in writeToParcel order. The ContactModel and CurrencyModel class loaders are
     * passed so that the nested Parcelables can be resolved.
     */
    private TransferModel(Parcel in) {
        this.sendAmount = (BigDecimal) in.readSerializable();
        this.receiveAmount = (BigDecimal) in.readSerializable();
        this.contact = in.readParcelable(ContactModel.class.getClassLoader());
        this.notes = in.readString();
        this.savedAmount = (BigDecimal) in.readSerializable();
        this.transferCode = in.readString();
        this.sourceCurrency = in.readParcelable(CurrencyModel.class.getClassLoader());
        this.destCurrency = in.readParcelable(CurrencyModel.class.getClassLoader());
        this.ourFee = (BigDecimal)in.readSerializable();
        this.provider = in.readString();
        this.expressDelivery = in.readDouble();
        this.referralBonus = in.readDouble();
        this.imageURI = in.readString();
        this.fromDate = in.readString();
        this.toDate = in.readString();
        this.referenceNumber = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name when unmarshalling. createFromParcel
     * delegates to the private constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<TransferModel> CREATOR = new Creator<TransferModel>() {
        @Override
        public TransferModel createFromParcel(Parcel source) {
            return new TransferModel(source);
        }

        @Override
        public TransferModel[] newArray(int size) {
            return new TransferModel[size];
        }
    };
}

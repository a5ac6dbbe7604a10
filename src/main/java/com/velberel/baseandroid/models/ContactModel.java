/*
 * Models a transfer recipient that is loaded from a database cursor, written back as
 * ContentValues, and passed between components as a Parcel. A contact reaches its payout
 * destination through either a bank account or a pickup method, and getEndPointId and isValid
 * choose between them. Country is held in two fields, each getter falling back on the other, and a
 * pickup method can be built from a ServiceEndPoint. getValues reads the active user from Shared,
 * so saving needs one present.
 */
package com.velberel.baseandroid.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.velberel.baseandroid.utils.Shared;

public class ContactModel implements Parcelable {
    private String id;
    private String uri;
    private String contactName;
    private String firstName;
    private String lastName;
    private String idNumber;
    private String address;
    private String phoneNumber;
    private String transferMethod;
    private String imageUri;
    private String emailAddress;
    /**
     * countryModel and country hold the same kind of value; getCountryModel and getCountry each
     * prefer one and fall back to the other, so setting either one non-null makes both getters
     * non-null.
     */
    private CountryModel countryModel;
    private BankAccount bankAccount;
    private PickupMethod pickupMethod;
    private CountryModel country;
    private boolean isDeleted;
    private String extraValue;

    public ContactModel() {
    }

    /**
     * A bank account takes priority; with neither set, pickupMethod is null and the call throws
     * NullPointerException, so callers need one of them set.
     */
    public int getEndPointId(){
        if (bankAccount != null)
            return bankAccount.getId();
        return pickupMethod.getId();
    }

    public String getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    /**
     * Stores the end point as given; setPickupMethod(ServiceEndPoint) does not set this field.
     */
    public void setServiceEndPoint(ServiceEndPoint serviceEndPoint) {
        this.serviceEndPoint = serviceEndPoint;
    }

    private ServiceEndPoint serviceEndPoint;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoneNumber() {
        // A null phone number comes back as "", so getValues stores "" rather than null.
        return phoneNumber==null?"":phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public CountryModel getCountryModel() {
        return countryModel==null?country:countryModel;
    }

    public void setCountryModel(CountryModel countryModel) {
        this.countryModel = countryModel;
    }

    public CountryModel getCountry() {
        return country==null?countryModel:country;
    }

    public void setCountry(CountryModel country) {
        this.country = country;
    }

    public void setCountry(Country country) {
        // This overload fills countryModel, not country; getCountry still returns it through its
        // fallback while country is null.
        this.countryModel = new CountryModel(country.getId(),country.getName());
    }

    public String getTransferMethod() {
        return transferMethod;
    }

    public void setTransferMethod(String transferMethod) {
        this.transferMethod = transferMethod;
    }

    public BankAccount getBankAccount() {
        return bankAccount;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public PickupMethod getPickupMethod() {
        return pickupMethod;
    }

    public void setPickupMethod(PickupMethod pickupMethod) {
        this.pickupMethod = pickupMethod;
    }

    public void setPickupMethod(ServiceEndPoint serviceEndPoint) {
        // Copies the end point's id, name and settings map into a new PickupMethod; the
        // serviceEndPoint field is left unchanged.
        this.pickupMethod = new PickupMethod(serviceEndPoint.getEndPointId(),serviceEndPoint.getName(),serviceEndPoint.getSettingsMap());
    }

    public void setBankAccount(BankAccount bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ServiceEndPoint getServiceEndPoint() {
        return serviceEndPoint;
    }

    /**
     * Columns are read by index: id, uri, name, first name, last name, id number, phone, address,
     * transfer method and image uri at 0 to 9, then country id and name at 10 and 11. Bank
     * account, pickup method and service end point are not loaded, so hasBankAccount is false on
     * the result.
     */
    public static ContactModel createFromCursor(Cursor cursor){
        ContactModel contactModel = new ContactModel();
        contactModel.setId(cursor.getString(0));
        contactModel.setUri(cursor.getString(1));
        contactModel.setContactName(cursor.getString(2));
        contactModel.setFirstName(cursor.getString(3));
        contactModel.setLastName(cursor.getString(4));
        contactModel.setIdNumber(cursor.getString(5));
        contactModel.setPhoneNumber(cursor.getString(6));
        contactModel.setAddress(cursor.getString(7));
        contactModel.setTransferMethod(cursor.getString(8));
        contactModel.setImageUri(cursor.getString(9));
        int countryID = cursor.getInt(10);
        String countryName = cursor.getString(11);
        // The country is rebuilt from its id and name columns and stored in countryModel only.
        CountryModel countryModel = new CountryModel(countryID,countryName);
        contactModel.setCountryModel(countryModel);
        return contactModel;
    }

    public ContentValues getValues(){
        ContentValues cv = new ContentValues();
        cv.put("name",getContactName());
        // Needs an active user in Shared; the row is tied to that user's id.
        cv.put("user_id",Shared.getInstance().getActiveUser().getId());
        cv.put("uri",getUri());
        cv.put("first_name",getFirstName());
        cv.put("last_name",getLastName());
        cv.put("id_number",getIdNumber());
        cv.put("address",getAddress());
        cv.put("phone",getPhoneNumber());
        cv.put("transfer_method",getTransferMethod());
        cv.put("image_uri",getImageUri());
        // The contact id goes under "id", while "name" takes contactName.
        cv.put("id",getId());
        // Set to the time of this call, so each result carries a fresh timestamp; country, bank
        // account and pickup method are not written here.
        cv.put("last_modified",System.currentTimeMillis());

        return cv;
    }

    public boolean hasBankAccount(){
        return bankAccount != null;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isValid(){
        // "Cash Pickup" and "Mobile Money" need a pickup method, and every other value needs a
        // bank account; a null transferMethod throws NullPointerException.
        if (transferMethod.equals("Cash Pickup") || transferMethod.equals("Mobile Money")){
            return pickupMethod != null;
        }else {
            return bankAccount != null;
        }
    }
    public String getFullDisplayName(){
        // A null part shows as the text "null", e.g. a null lastName gives the first name followed
        // by " null".
        return this.firstName +" "+ this.lastName;
    }

    public static final Creator<ContactModel> CREATOR = new Creator<ContactModel>() {
        @Override
        public ContactModel createFromParcel(Parcel in) {
            return new ContactModel(in);
        }

        @Override
        public ContactModel[] newArray(int size) {
            return new ContactModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the Parcel constructor read for read; only countryModel is
        // written, so a contact whose country was set through setCountry(CountryModel) arrives
        // with no country, and extraValue is not written either.
        parcel.writeString(id);
        parcel.writeString(contactName);
        parcel.writeString(uri);
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(phoneNumber);
        parcel.writeString(idNumber);
        parcel.writeString(address);
        parcel.writeParcelable(countryModel,i);
        parcel.writeString(transferMethod);
        parcel.writeParcelable(pickupMethod,i);
        parcel.writeParcelable(bankAccount,i);
        parcel.writeParcelable(serviceEndPoint,i);
        parcel.writeString(imageUri);
        parcel.writeString(emailAddress);
        // The boolean goes out as one byte, 1 or 0.
        parcel.writeByte(isDeleted?(byte) 1 : (byte) 0);
    }

    protected ContactModel(Parcel in) {
        id = in.readString();
        contactName = in.readString();
        uri = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        phoneNumber = in.readString();
        idNumber = in.readString();
        address = in.readString();
        // Each nested Parcelable is read with its own class loader; a null written on the sending
        // side comes back as null.
        countryModel = in.readParcelable(CountryModel.class.getClassLoader());
        transferMethod = in.readString();
        pickupMethod = in.readParcelable(PickupMethod.class.getClassLoader());
        bankAccount = in.readParcelable(BankAccount.class.getClassLoader());
        serviceEndPoint = in.readParcelable(ServiceEndPoint.class.getClassLoader());
        imageUri = in.readString();
        emailAddress = in.readString();
        // Any nonzero byte reads as true.
        isDeleted = in.readByte() != 0;
    }
}

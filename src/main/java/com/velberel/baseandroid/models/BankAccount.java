/*
 * Represents a bank account that moves between a database row, ContentValues for writing and a
 * Parcel. createFromCursor reads columns by position, getValues writes the same five fields under
 * column names, and the Parcel writer and Parcel constructor must keep one field order.
 */
package com.velberel.baseandroid.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class BankAccount implements Parcelable {
    private String name;
    private String branch;
    private String accountNumber;
    private int id;
    private String extraValue;

    public String getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Columns are read by index, so the query must return id, name, branch, account number and
     * extras as columns 0 to 4.
     */
    public static BankAccount createFromCursor(Cursor cursor){
        BankAccount bankAccount = new BankAccount();
        bankAccount.setId(cursor.getInt(0));
        bankAccount.setName(cursor.getString(1));
        bankAccount.setBranch(cursor.getString(2));
        bankAccount.setAccountNumber(cursor.getString(3));
        bankAccount.setExtraValue(cursor.getString(4));
        return bankAccount;
    }

    public ContentValues getValues(){
        ContentValues contentValues = new ContentValues();
        // Keys must match the table's column names; the id is stored as "bank_id".
        contentValues.put("bank_id",getId());
        contentValues.put("name",getName());
        contentValues.put("branch",getBranch());
        contentValues.put("account_number",getAccountNumber());
        contentValues.put("extras",getExtraValue());
        return contentValues;
    }

    /**
     * Required by Parcelable; ContactModel's readParcelable uses it to rebuild nested accounts.
     */
    public static final Creator<BankAccount> CREATOR = new Creator<BankAccount>() {
        @Override
        public BankAccount createFromParcel(Parcel in) {
            return new BankAccount(in);
        }

        @Override
        public BankAccount[] newArray(int size) {
            return new BankAccount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order id, name, branch, account number, extras must match the reads in the
        // Parcel constructor.
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(branch);
        parcel.writeString(accountNumber);
        parcel.writeString(extraValue);
    }

    /**
     * Needed by createFromCursor, which fills the fields through setters.
     */
    public BankAccount(){

    }

    protected BankAccount(Parcel in) {
        id = in.readInt();
        name = in.readString();
        branch = in.readString();
        accountNumber = in.readString();
        extraValue = in.readString();
    }
}

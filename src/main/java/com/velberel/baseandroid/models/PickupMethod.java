/*
 * Represents a pickup method with an integer id, a name and two optional extra-value strings,
 * converting it between a database Cursor row, ContentValues for writing and an Android Parcel.
 * The Cursor reader and getValues must agree on columns, and writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.velberel.baseandroid.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.velberel.baseandroid.utils.Shared;

public class PickupMethod implements Parcelable {

	private int id;
	private String name;
	private String extraValues;
	private String contactExtraValue;

	public PickupMethod() {

	}

	public PickupMethod(int id, String name, String extras) {
		this.id = id;
		this.name = name;
		this.extraValues = extras;
	}

	public String toString() {
		return this.name;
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

	public String getExtraValues() {
		return extraValues;
	}

	public void setExtraValues(String extraValues) {
		this.extraValues = extraValues;
	}

	public void setContactExtraValue(String cev) {
		contactExtraValue = cev;
	}

	public String getContactExtraValue() {
		return contactExtraValue;
	}

	/**
	 * Reads by position, so the query must return id, name, extras and contact extras as columns 0
	 * to 3, in that order.
	 */
	public static PickupMethod createFromCursor(Cursor c) {
		PickupMethod am = new PickupMethod();
		am.setId(c.getInt(0));
		am.setName(c.getString(1));
		am.setExtraValues(c.getString(2));
		am.setContactExtraValue(c.getString(3));

		if (Shared.getInstance().getAvailableCountries() == null)
			return am;

		Shared.getInstance().getAvailableCountries().getServicePointForEndPointId(am.getId());

		return am;
	}

	/**
	 * The extras keys are added only when non-null; in an SQLite update, a missing key leaves that
	 * column unchanged, and in an insert it gets the column default.
	 */
	public ContentValues getValues() {
		ContentValues values = new ContentValues();
		values.put("method_id", this.id);
		values.put("name", this.name);
		if (extraValues != null)
			values.put("extras", extraValues);
		if (contactExtraValue != null)
			values.put("contact_extras", contactExtraValue);
		return values;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor below.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(extraValues);
		dest.writeString(contactExtraValue);
	}

	//constructor for parcelable
	protected PickupMethod(Parcel in) {
		id = in.readInt();
		name = in.readString();
		extraValues = in.readString();
		contactExtraValue = in.readString();
	}

	//required creator
	public static final Creator<PickupMethod> CREATOR = new Creator<PickupMethod>() {

		@Override
		public PickupMethod createFromParcel(Parcel in) {
			// Android calls this to rebuild an object from a Parcel written by writeToParcel.
			return new PickupMethod(in);
		}

		@Override
		public PickupMethod[] newArray(int size) {
			return new PickupMethod[size];
		}

	};
}

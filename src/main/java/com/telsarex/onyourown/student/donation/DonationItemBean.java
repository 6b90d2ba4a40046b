/*
 * Holds one donation item read from JSON and passes it between Android components as a Parcelable.
 * Missing JSON keys give empty strings and a price of 0.
 */
package com.telsarex.onyourown.student.donation;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One cause a student can give stars to, and its price in stars.
 */
public class DonationItemBean implements Parcelable {
	public String donationId;
	public int price;
	public String description;
	public AudioBean audio;

	public DonationItemBean(JSONObject json) {
		donationId = json.optString("donation_id", "");
		price = json.optInt("price", 0);
		description = json.optString("description", "");
		audio = AudioBean.fromJson(json.optJSONObject("audio"));
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them: id, price, description, audio.
	 * Changing the order on one side only would misread every later field.
	 */
	protected DonationItemBean(Parcel in) {
		donationId = in.readString();
		price = in.readInt();
		description = in.readString();
		// The AudioBean class loader is passed so the nested Parcelable can be rebuilt.
		audio = in.readParcelable(AudioBean.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(donationId);
		dest.writeInt(price);
		dest.writeString(description);
		dest.writeParcelable(audio, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<DonationItemBean> CREATOR = new Creator<DonationItemBean>() {
		@Override
		public DonationItemBean createFromParcel(Parcel in) {
			return new DonationItemBean(in);
		}

		@Override
		public DonationItemBean[] newArray(int size) {
			return new DonationItemBean[size];
		}
	};
}

/*
 * Holds the donation screen's data, filled from JSON by populateFromJson and passed between
 * screens as a Parcelable. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them; otherwise every later field is read wrong.
 */
package com.telsarex.onyourown.student.donation;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The donation screen's content (url_donation_data): header, instruction and its audio, the
 * causes, and the thank-you message shown after a gift.
 */
public class DonationBean implements Parcelable, LazJsonBean {
	public String donationHeader;
	public String donationInstruction;
	public AudioBean audio;
	/**
	 * Starts non-null so the parcel constructor's readTypedList has a list to fill, and so an
	 * unpopulated bean has no causes.
	 */
	public ArrayList<DonationItemBean> donationItems = new ArrayList<>();
	public String starDonationMessage;

	public DonationBean() {
	}

	@Override
	public void populateFromJson(JSONObject json, Object... optionalArgs) throws LazException.LazJsonException {
		// Missing strings become "" rather than null.
		donationHeader = json.optString("donation_header", "");
		donationInstruction = json.optString("donation_instruction", "");
		// Null when the JSON has no "audio" object.
		audio = AudioBean.fromJson(json.optJSONObject("audio"));
		starDonationMessage = json.optString("star_donation_message", "");
		// A fresh list, so populating the same bean twice does not duplicate the causes.
		donationItems = new ArrayList<>();
		JSONArray items = json.optJSONArray("donation_items");
		// A missing "donation_items" array leaves the list empty.
		for (int i = 0; items != null && i < items.length(); i++) {
			donationItems.add(new DonationItemBean(items.optJSONObject(i)));
		}
	}

	protected DonationBean(Parcel in) {
		donationHeader = in.readString();
		donationInstruction = in.readString();
		// Reads the null written for a bean without audio back as null.
		audio = in.readParcelable(AudioBean.class.getClassLoader());
		// Reads the causes at the same position writeToParcel wrote them, between the audio and
		// the thank-you message.
		in.readTypedList(donationItems, DonationItemBean.CREATOR);
		starDonationMessage = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(donationHeader);
		dest.writeString(donationInstruction);
		dest.writeParcelable(audio, flags);
		dest.writeTypedList(donationItems);
		dest.writeString(starDonationMessage);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<DonationBean> CREATOR = new Creator<DonationBean>() {
		@Override
		public DonationBean createFromParcel(Parcel in) {
			return new DonationBean(in);
		}

		@Override
		public DonationBean[] newArray(int size) {
			return new DonationBean[size];
		}
	};
}

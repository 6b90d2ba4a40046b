/*
 * Holds one segment: its id, URL and whether to show the speak-out-loud icon, built from JSON or
 * rebuilt from a Parcel. The Parcel form writes id, URL, then the flag, and the Parcel constructor
 * reads them back in that order. In the JSON form, id and url are required, and a missing one
 * throws OyoException.JsonException.
 */
package com.telsarex.onyourown.student.headsprout.segmentselector;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadsproutSegmentBean implements Parcelable {
	private String id;
	private String url;
	private boolean showSpeakOutLoudIcon;

	public HeadsproutSegmentBean(JSONObject json) throws OyoException.JsonException {
		try {
			this.id = json.getString("id");
			this.url = json.getString("url");
			// The flag comes from "is_speak_out_loud" through OyoUtils.optBoolean.
			this.showSpeakOutLoudIcon = OyoUtils.optBoolean(json, "is_speak_out_loud");
		}
		catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.url);
		// Parcel has no writeBoolean before API 29, so the flag travels as a one-element boolean
		// array.
		dest.writeBooleanArray(new boolean[] {this.showSpeakOutLoudIcon});
	}

	public static final Parcelable.Creator<HeadsproutSegmentBean> CREATOR = new Parcelable.Creator<HeadsproutSegmentBean>() {
		public HeadsproutSegmentBean createFromParcel(Parcel in) {
			return new HeadsproutSegmentBean(in);
		}

		public HeadsproutSegmentBean[] newArray(int size) {
			return new HeadsproutSegmentBean[size];
		}
	};

	private HeadsproutSegmentBean(Parcel in) {
		this.id = in.readString();
		this.url = in.readString();

		// The array must have length 1 to match what writeToParcel wrote.
		boolean[] tmp = new boolean[1];
		in.readBooleanArray(tmp);
		this.showSpeakOutLoudIcon = tmp[0];
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public boolean showSpeakOutLoudIcon() {
		return showSpeakOutLoudIcon;
	}
}

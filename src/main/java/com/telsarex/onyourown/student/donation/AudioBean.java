package com.telsarex.onyourown.student.donation;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A spoken line: its text and the path of its recording ("" when there is none).
 */
public class AudioBean implements Parcelable {
	public String text;
	public String path;

	/** Null when the object is absent. */
	static AudioBean fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		AudioBean bean = new AudioBean();
		bean.text = json.optString("text", "");
		bean.path = json.optString("path", "");
		return bean;
	}

	public AudioBean() {
	}

	protected AudioBean(Parcel in) {
		text = in.readString();
		path = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(text);
		dest.writeString(path);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AudioBean> CREATOR = new Creator<AudioBean>() {
		@Override
		public AudioBean createFromParcel(Parcel in) {
			return new AudioBean(in);
		}

		@Override
		public AudioBean[] newArray(int size) {
			return new AudioBean[size];
		}
	};
}

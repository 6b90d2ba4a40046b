/*
 * Describes one student badge built from a JSON object and passed between components as a
 * Parcelable, with completion derived from the progress percentage.
 */
package com.telsarex.onyourown.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentBadgeBean implements Parcelable {
	public static final Parcelable.Creator<StudentBadgeBean> CREATOR = new Parcelable.Creator<StudentBadgeBean>() {
		public StudentBadgeBean createFromParcel(Parcel in) {
			return new StudentBadgeBean(in);
		}

		public StudentBadgeBean[] newArray(int size) {
			return new StudentBadgeBean[size];
		}
	};
	public String id;
	public String name;
	public String description;
	public String imageUrl;
	public int progressPercent;
	public boolean completed;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// imageUrl is written second, before name, and the parcel constructor reads in that same
		// order. The completed flag travels as a one-element boolean array.
		dest.writeString(this.id);
		dest.writeString(this.imageUrl);
		dest.writeString(this.name);
		dest.writeString(this.description);
		dest.writeInt(this.progressPercent);
		dest.writeBooleanArray(new boolean[]{this.completed});
	}

	private StudentBadgeBean(Parcel in) {
		this.id = in.readString();
		this.imageUrl = in.readString();
		this.name = in.readString();
		this.description = in.readString();
		this.progressPercent = in.readInt();

		boolean[] tmpboolArray = new boolean[1];
		in.readBooleanArray(tmpboolArray);
		this.completed = tmpboolArray[0];
	}

	public StudentBadgeBean() {
	}

	public StudentBadgeBean(JSONObject json) throws OyoException.JsonException {
		try {
			// Every key is required: a missing key or wrong type throws JSONException, which is
			// rethrown as OyoException.JsonException.
			this.id = json.getString("id");
			this.imageUrl = json.getString("image");
			this.name = json.getString("name");
			this.description = json.getString("description");
			this.progressPercent = json.getInt("completion_percentage");
			// Completed only at exactly 100. For example, 99 gives false and 100 gives true, and a
			// value above 100 also gives false.
			this.completed = (this.progressPercent == 100);
		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}
}

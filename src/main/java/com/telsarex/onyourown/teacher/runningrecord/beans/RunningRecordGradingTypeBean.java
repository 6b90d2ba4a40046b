/*
 * Holds one error type's display name and id, read from the error_type and id keys, and is
 * parcelable.
 */
package com.telsarex.onyourown.teacher.runningrecord.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class RunningRecordGradingTypeBean implements Parcelable {


	public static final Parcelable.Creator<RunningRecordGradingTypeBean> CREATOR = new Parcelable.Creator<RunningRecordGradingTypeBean>() {
		public RunningRecordGradingTypeBean createFromParcel(Parcel in) {
			return new RunningRecordGradingTypeBean(in);
		}

		public RunningRecordGradingTypeBean[] newArray(int size) {
			return new RunningRecordGradingTypeBean[size];
		}
	};
	public String name;
	public String id;

	/**
	 * Both keys are required; a missing key raises OyoException.JsonException, so one bad entry
	 * fails the parse of the whole error type list.
	 */
	public RunningRecordGradingTypeBean(JSONObject json) throws OyoException.JsonException {

		try {
			name = json.getString("error_type");
			id = json.getString("id");
		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Name is written before id, and the private Parcel constructor reads them in the same order.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(name);
		parcel.writeString(id);
	}

	private RunningRecordGradingTypeBean(Parcel in) {
		name = in.readString();
		id = in.readString();
	}
}

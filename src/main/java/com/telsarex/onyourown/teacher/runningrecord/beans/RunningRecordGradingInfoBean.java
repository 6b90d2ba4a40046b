/*
 * Parses the list of running-record error types from a response and keeps it parcelable.
 */
package com.telsarex.onyourown.teacher.runningrecord.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunningRecordGradingInfoBean implements Parcelable {

	public static final Parcelable.Creator<RunningRecordGradingInfoBean> CREATOR = new Parcelable.Creator<RunningRecordGradingInfoBean>() {
		public RunningRecordGradingInfoBean createFromParcel(Parcel in) {
			return new RunningRecordGradingInfoBean(in);
		}

		public RunningRecordGradingInfoBean[] newArray(int size) {
			return new RunningRecordGradingInfoBean[size];
		}
	};
	public List<RunningRecordGradingTypeBean> gradingTypes;

	public RunningRecordGradingInfoBean(JSONObject json) throws OyoException.JsonException {
		try {

			// error_types is required, and each element must be an object with the keys
			// RunningRecordGradingTypeBean reads. The first bad element aborts the whole parse
			// with OyoException.JsonException.
			JSONArray jsonArray = json.getJSONArray("error_types");

			gradingTypes = new ArrayList<>();
			// List order follows the JSON array, and an empty array gives an empty list.
			for (int x = 0; x < jsonArray.length(); x++) {
				gradingTypes.add(new RunningRecordGradingTypeBean(jsonArray.getJSONObject(x)));
			}

		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Each type bean is written through its Parcelable form; the Parcel constructor reads them
		// back into a fresh list using that class's loader.
		parcel.writeList(gradingTypes);
	}

	private RunningRecordGradingInfoBean(Parcel in) {
		gradingTypes = new ArrayList<>();
		in.readList(gradingTypes, RunningRecordGradingTypeBean.class.getClassLoader());
	}
}

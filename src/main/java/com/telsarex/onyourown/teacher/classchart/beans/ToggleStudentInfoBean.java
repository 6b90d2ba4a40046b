/*
 * Reduces a toggle response to a single success flag, set when the response has a "status" key,
 * and carries that flag across a Parcel as a one-element boolean array.
 */
package com.telsarex.onyourown.teacher.classchart.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONObject;

/**
 * Data bean for the result of toggling student details
 */
public class ToggleStudentInfoBean implements Parcelable {
	public boolean succeeded;

	/**
	 * Input that is not a JSONObject, null included, throws OyoException.JsonException.
	 */
	public static ToggleStudentInfoBean makeBean(Object objIn) throws OyoException.JsonException {

		ToggleStudentInfoBean bean;

		if (objIn instanceof JSONObject) {
			JSONObject jsonObjectIn = (JSONObject) objIn;
			bean = new ToggleStudentInfoBean(jsonObjectIn);
		} else {
			throw new OyoException.JsonException("Not a JSONObject", objIn);
		}

		return bean;
	}

	public ToggleStudentInfoBean(JSONObject jsonObjectIn) {
		// Only the key's presence counts, so any value, even false or a JSON null, gives true.
		succeeded = jsonObjectIn.has("status");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		boolean[] bools = new boolean[1];
		bools[0] = succeeded;
		out.writeBooleanArray(bools);
	}

	public static final Parcelable.Creator<ToggleStudentInfoBean> CREATOR = new Parcelable.Creator<ToggleStudentInfoBean>() {
		public ToggleStudentInfoBean createFromParcel(Parcel in) {
			return new ToggleStudentInfoBean(in);
		}

		public ToggleStudentInfoBean[] newArray(int size) {
			return new ToggleStudentInfoBean[size];
		}
	};

	private ToggleStudentInfoBean(Parcel in) {
		// The array must have length 1 to match the one written in writeToParcel.
		boolean[] bools = new boolean[1];
		in.readBooleanArray(bools);
		succeeded = bools[0];
	}

}

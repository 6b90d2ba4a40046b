/*
 * Holds one action option read from a JSON object: its unit, stage, on/off state, description and
 * assignment name. It passes between Android components as a Parcelable. The JSON constructor sets
 * every field, and writeToParcel and the private Parcel constructor must handle the fields in the
 * same order.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.scienceassignment;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.Util;
import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONObject;

public class ScienceActionOptionBean implements Parcelable {

	public String unit;
	public String stage;
	public boolean isTurnedOn;
	public String description;
	public String assignmentName;
	public boolean isUnassigned;


	public ScienceActionOptionBean (JSONObject actionOption) throws OyoException.JsonException {

		// A null object gives empty strings, off and isUnassigned true, so callers get a blank
		// option instead of null fields.
		if (actionOption != null) {
			unit = actionOption.optString("unit");
			stage = actionOption.optString("stage");
			isTurnedOn = Util.optBoolean(actionOption, "active");
			description = actionOption.optString("description");
			assignmentName = actionOption.optString("assignment_name");
			isUnassigned = false;
		} else {
			unit = "";
			stage = "";
			isTurnedOn = false;
			description = "";
			assignmentName = "";
			isUnassigned = true;
		}

	}

	/**
	 * Leaves all strings null and both flags false.
	 */
	public ScienceActionOptionBean () {}

	////// PARCELABLE INTERFACE ///////

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(unit);
		out.writeString(stage);
		// Both flags go into one array, and the reader below allocates exactly two slots, so
		// adding a flag means changing both sides.
		out.writeBooleanArray(new boolean[]{ isTurnedOn, isUnassigned });
		out.writeString(description);
		out.writeString(assignmentName);
	}

	public static final Creator<ScienceActionOptionBean> CREATOR = new Creator<ScienceActionOptionBean>() {

		@Override
		public ScienceActionOptionBean createFromParcel(Parcel in) {
			return new ScienceActionOptionBean(in);
		}

		@Override
		public ScienceActionOptionBean[] newArray(int size) {
			return new ScienceActionOptionBean[size];
		}

	};

	private ScienceActionOptionBean(Parcel in) {
		unit = in.readString();
		stage = in.readString();
		boolean[] myBooleans = new boolean[2];
		in.readBooleanArray(myBooleans);
		isTurnedOn = myBooleans[0];
		isUnassigned = myBooleans[1];
		description = in.readString();
		assignmentName = in.readString();
	}

}

/*
 * Holds the values returned for one running-record upload as strings: the student assignment id
 * and its added-at value, which are required, and optional scores and rates. Parsing goes through
 * getBean, which checks the JSON type first. Each Parcel write and read handles the same nine
 * strings in the same fixed order.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

class RunningRecordUploadResultsBean implements Parcelable {

	String assignmentId;
	String assignmentAddedAt;
	String starsAwarded;
	String wordsPerMinute;
	String wordsCorrectPerMinute;
	String accuracyRate;
	String errorRate;
	String selfCorrectionRate;
	String retellSkillLevel;

	/**
	 * Rejects anything that is not a JSONObject before parsing, so callers get a JsonException
	 * instead of a cast error.
	 */
	static RunningRecordUploadResultsBean getBean(Object json) throws OyoException.JsonException {
		if (!(json instanceof JSONObject)) throw new OyoException.JsonException("Not a JSONObject", json);
		JSONObject jsonObject = (JSONObject)json;
		return new RunningRecordUploadResultsBean(jsonObject);
	}

	private RunningRecordUploadResultsBean(JSONObject json) throws OyoException.JsonException {
		// Only these two keys are required. If either is missing, the whole parse fails with a
		// JsonException.
		try {
			assignmentId = json.getString("student_assignment_id");
			assignmentAddedAt = json.getString("student_assignment_added_at");
		} catch (JSONException e) {
			throw (new OyoException.JsonException(e));
		}
		// Optional keys fall back to null when absent, so a missing score is told apart from an
		// empty string.
		starsAwarded = json.optString("score_awarded", null);
		wordsPerMinute = json.optString("wpm_count", null);
		wordsCorrectPerMinute = json.optString("wcpm_count", null);
		accuracyRate = json.optString("accuracy_rate", null);
		errorRate = json.optString("error_rate", null);
		selfCorrectionRate = json.optString("self_correction_rate", null);
		retellSkillLevel = json.optString("skill_level", null);
	}

	/**
	 * Leaves every field null. Parsed values come only through getBean or a Parcel.
	 */
	public RunningRecordUploadResultsBean() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		// The write order here must match the read order in the Parcel constructor exactly,
		// because a Parcel stores values by position only.
		dest.writeString(this.assignmentId);
		dest.writeString(this.assignmentAddedAt);
		dest.writeString(this.starsAwarded);
		dest.writeString(this.wordsPerMinute);
		dest.writeString(this.wordsCorrectPerMinute);
		dest.writeString(this.accuracyRate);
		dest.writeString(this.errorRate);
		dest.writeString(this.selfCorrectionRate);
		dest.writeString(this.retellSkillLevel);
	}

	public static final Parcelable.Creator<RunningRecordUploadResultsBean> CREATOR = new Parcelable.Creator<RunningRecordUploadResultsBean>() {
		@Override
		public RunningRecordUploadResultsBean createFromParcel(Parcel parcel) {
			return new RunningRecordUploadResultsBean(parcel);
		}

		@Override
		public RunningRecordUploadResultsBean[] newArray(int i) {
			return new RunningRecordUploadResultsBean[i];
		}
	};

	/**
	 * Reads the fields in the same order writeToParcel wrote them. Any change must be made in both
	 * places.
	 */
	private RunningRecordUploadResultsBean(Parcel parcel) {
		this.assignmentId = parcel.readString();
		this.assignmentAddedAt = parcel.readString();
		this.starsAwarded = parcel.readString();
		this.wordsPerMinute = parcel.readString();
		this.wordsCorrectPerMinute = parcel.readString();
		this.accuracyRate = parcel.readString();
		this.errorRate = parcel.readString();
		this.selfCorrectionRate = parcel.readString();
		this.retellSkillLevel = parcel.readString();
	}
}

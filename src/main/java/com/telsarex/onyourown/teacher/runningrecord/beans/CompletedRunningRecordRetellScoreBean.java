/*
 * Holds one retell rubric score with its score id and rubric id, parsed from JSON or built
 * directly, and is parcelable.
 */
package com.telsarex.onyourown.teacher.runningrecord.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletedRunningRecordRetellScoreBean implements Parcelable {

	public static final Parcelable.Creator<CompletedRunningRecordRetellScoreBean> CREATOR = new Parcelable.Creator<CompletedRunningRecordRetellScoreBean>() {
		public CompletedRunningRecordRetellScoreBean createFromParcel(Parcel in) {
			return new CompletedRunningRecordRetellScoreBean(in);
		}

		public CompletedRunningRecordRetellScoreBean[] newArray(int size) {
			return new CompletedRunningRecordRetellScoreBean[size];
		}
	};
	public int score;
	public String scoreId;
	public String rubricId;

	/**
	 * All three keys are required; a missing or wrongly typed value raises
	 * OyoException.JsonException. getInt also accepts a numeric string.
	 */
	public CompletedRunningRecordRetellScoreBean(JSONObject json) throws OyoException.JsonException {
		try {
			score = json.getInt("score");
			scoreId = json.getString("retelling_score_id");
			rubricId = json.getString("retelling_rubric_id");

		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}

	/**
	 * The retell results bean calls this with -1 and two empty strings to mark a rubric category
	 * that has no score.
	 */
	public CompletedRunningRecordRetellScoreBean(int score, String scoreId, String rubricId) {
		this.score = score;
		this.scoreId = scoreId;
		this.rubricId = rubricId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order score, scoreId, rubricId must match the private Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(score);
		parcel.writeString(scoreId);
		parcel.writeString(rubricId);
	}

	private CompletedRunningRecordRetellScoreBean(Parcel in) {
		score = in.readInt();
		scoreId = in.readString();
		rubricId = in.readString();
	}
}

/*
 * Parses the retell portion of a running record into one score per rubric category, in the order
 * of the rubric list passed in. It also tracks whether every category was scored. The score list
 * and that flag are parcelled along with the recording URL.
 */
package com.telsarex.onyourown.teacher.runningrecord.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown.teacher.runningrecord.rubric.RunningRecordRubricCategoryBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletedRunningRecordRetellResultsBean implements Parcelable {

	public static final Parcelable.Creator<CompletedRunningRecordRetellResultsBean> CREATOR = new Parcelable.Creator<CompletedRunningRecordRetellResultsBean>() {
		public CompletedRunningRecordRetellResultsBean createFromParcel(Parcel in) {
			return new CompletedRunningRecordRetellResultsBean(in);
		}

		public CompletedRunningRecordRetellResultsBean[] newArray(int size) {
			return new CompletedRunningRecordRetellResultsBean[size];
		}
	};
	public String recordingUrl;
	public List<CompletedRunningRecordRetellScoreBean> scoreList;
	public boolean allCategoriesScored;

	public CompletedRunningRecordRetellResultsBean(JSONObject json, List<RunningRecordRubricCategoryBean> rubricCategoryBeanList) throws OyoException.JsonException {

		try {

			recordingUrl = json.getString("recording_url");
			allCategoriesScored = true; //initialize and check if we find a missing rubric category
			scoreList = new ArrayList<>();
			// Only a JSONObject result is scored. If it is missing or of another type, scoreList
			// stays empty and allCategoriesScored stays true, as it also does for an empty rubric
			// list.
			if (json.has("result") && json.get("result") instanceof JSONObject) {
				JSONObject resultObj = json.getJSONObject("result");
				// Each rubric id is looked up as a key of the result object. Example: rubric ids
				// a, b, c with only keys a and c present give [score a, placeholder, score c] and
				// allCategoriesScored false.
				for (RunningRecordRubricCategoryBean rubricBean : rubricCategoryBeanList) {
					if (resultObj.has(rubricBean.id)) {
						scoreList.add(new CompletedRunningRecordRetellScoreBean(resultObj.getJSONObject(rubricBean.id)));
					} else {
						//add a category with an invalid score
						scoreList.add(new CompletedRunningRecordRetellScoreBean(-1, "", ""));

						//we found a missing rubric category
						allCategoriesScored = false;
					}
				}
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
		parcel.writeString(recordingUrl);
		parcel.writeList(scoreList);
		// The single flag goes through a one-element boolean array, which the Parcel constructor
		// reads back into an array of the same length.
		parcel.writeBooleanArray(new boolean[]{
				allCategoriesScored
		});
	}

	private CompletedRunningRecordRetellResultsBean(Parcel in) {
		recordingUrl = in.readString();
		scoreList = new ArrayList<>();
		in.readList(scoreList, CompletedRunningRecordRetellScoreBean.class.getClassLoader());
		boolean[] boolArray = new boolean[1];
		in.readBooleanArray(boolArray);
		allCategoriesScored = boolArray[0];
	}
}

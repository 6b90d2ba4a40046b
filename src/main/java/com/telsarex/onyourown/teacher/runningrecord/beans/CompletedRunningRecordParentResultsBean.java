/*
 * Parses a student's completed running-record submission into flags and child beans for the read
 * and retell parts, and carries them across Android parcels. The JSON constructor reads the
 * assignment id and sets the did/has flags. It then passes the "read" object to
 * CompletedRunningRecordReadResultsBean, and the "retell" object with the rubric category list to
 * CompletedRunningRecordRetellResultsBean. JSON errors raised here surface as
 * OyoException.JsonException. writeToParcel and the private Parcel constructor must keep the same
 * field order.
 */
package com.telsarex.onyourown.teacher.runningrecord.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown.teacher.runningrecord.rubric.RunningRecordRubricCategoryBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletedRunningRecordParentResultsBean implements Parcelable {

	public static final Parcelable.Creator<CompletedRunningRecordParentResultsBean> CREATOR = new Parcelable.Creator<CompletedRunningRecordParentResultsBean>() {
		public CompletedRunningRecordParentResultsBean createFromParcel(Parcel in) {
			return new CompletedRunningRecordParentResultsBean(in);
		}

		public CompletedRunningRecordParentResultsBean[] newArray(int size) {
			return new CompletedRunningRecordParentResultsBean[size];
		}
	};
	public String assignmentId;
	public boolean didRead;
	public boolean hasReadResults;
	public CompletedRunningRecordReadResultsBean readResultsBean;
	public CompletedRunningRecordRetellResultsBean retellResultsBean;
	public boolean didRetell;
	public boolean hasRetellResults;
	public boolean didQuiz;

	public CompletedRunningRecordParentResultsBean(JSONObject json, List<RunningRecordRubricCategoryBean> rubricCategoryBeanList) throws OyoException.JsonException {
		try {

			assignmentId = json.getString("student_assignment_id");

			didRead = json.has("read");
			// A result counts only when the "result" key exists and its value is not a Boolean;
			// for example {"read":{"result":false}} gives didRead true but hasReadResults false.
			// The && chain stops before getJSONObject when "read" is absent.
			hasReadResults = didRead && json.getJSONObject("read").has("result") && !(json.getJSONObject("read").get("result") instanceof Boolean);

			didRetell = json.has("retell");
			hasRetellResults = didRetell && json.getJSONObject("retell").has("result") && !(json.getJSONObject("retell").get("result") instanceof Boolean);

			// Child beans are built only when their part is present and otherwise stay null, so
			// readers must test didRead or didRetell (or null) first.
			if (didRead) {
				readResultsBean = new CompletedRunningRecordReadResultsBean(json.getJSONObject("read"));
			}

			if (didRetell) {
				retellResultsBean = new CompletedRunningRecordRetellResultsBean(json.getJSONObject("retell"), rubricCategoryBeanList);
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
		parcel.writeString(assignmentId);

		// Flags are packed into one array of five that the private constructor unpacks by
		// position, so adding a flag means changing both sides and the array size.
		parcel.writeBooleanArray(new boolean[]{
				didRead,
				hasReadResults,
				didRetell,
				hasRetellResults,
				didQuiz
		});

		parcel.writeParcelable(readResultsBean, 0);
		parcel.writeParcelable(retellResultsBean, 0);
	}

	private CompletedRunningRecordParentResultsBean(Parcel in) {

		assignmentId = in.readString();

		boolean[] bArray = new boolean[5];
		in.readBooleanArray(bArray);
		didRead = bArray[0];
		hasReadResults = bArray[1];
		didRetell = bArray[2];
		hasRetellResults = bArray[3];
		didQuiz = bArray[4];

		readResultsBean = in.readParcelable(CompletedRunningRecordReadResultsBean.class.getClassLoader());
		retellResultsBean = in.readParcelable(CompletedRunningRecordRetellResultsBean.class.getClassLoader());
	}

}

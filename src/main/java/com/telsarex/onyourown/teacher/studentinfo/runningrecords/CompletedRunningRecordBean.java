/*
 * Holds one completed running record as strings parsed from a JSON object, and carries it across
 * Parcels for the fragment's arguments and saved state. Every key, including the nested "colors"
 * object with "bg" and "border", is required. A missing key becomes an OyoException.JsonException.
 */
package com.telsarex.onyourown.teacher.studentinfo.runningrecords;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletedRunningRecordBean implements Parcelable {

	public String   title;
	public String   assignmentId;
	public String   addedDate;
	public String   completedDate;
	public String   reviewedDate;
	public String  level;
	public String colorBg;
	public String colorBorder;


	/**
	 * org.json's getString throws JSONException when a key is absent. That exception is wrapped,
	 * so callers see only OyoException.JsonException.
	 */
	public CompletedRunningRecordBean( JSONObject object) throws OyoException.JsonException {

		try {
			title = object.getString("title");
			assignmentId = object.getString("student_assignment_id");
			addedDate = object.getString("added_at");
			completedDate = object.getString("completed_at");
			reviewedDate = object.getString("reviewed_at");
			level = object.getString("level");
			// The nested "colors" object is looked up once for each of its two fields.
			colorBg = object.getJSONObject("colors").getString("bg");
			colorBorder = object.getJSONObject("colors").getString("border");

		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the read order in the Parcel constructor. Reordering either side,
	 * or adding a field to only one of them, shifts every later value.
	 */
	public void writeToParcel(Parcel out, int flags) {

		out.writeString(title);
		out.writeString(assignmentId);
		out.writeString(addedDate);
		out.writeString(completedDate);
		out.writeString(reviewedDate);
		out.writeString(level);
		out.writeString(colorBg);
		out.writeString(colorBorder);
	}

	/**
	 * Android uses this CREATOR to rebuild the bean from a Parcel. Parcel.readList relies on it
	 * when unparcelling CompletedRunningRecordListBean.
	 */
	public static final Parcelable.Creator<CompletedRunningRecordBean> CREATOR = new Parcelable.Creator<CompletedRunningRecordBean>()
	{
		public CompletedRunningRecordBean createFromParcel(Parcel in)
		{
			return new CompletedRunningRecordBean(in);
		}

		public CompletedRunningRecordBean[] newArray(int size)
		{
			return new CompletedRunningRecordBean[size];
		}
	};

	/**
	 * Reads the fields in the same order writeToParcel wrote them.
	 */
	private CompletedRunningRecordBean(Parcel in)
	{
		title = in.readString();
		assignmentId = in.readString();
		addedDate = in.readString();
		completedDate = in.readString();
		reviewedDate = in.readString();
		level = in.readString();
		colorBg = in.readString();
		colorBorder = in.readString();
	}
}

/*
 * Holds one student found by a lookup, together with the teacher and organization that student
 * belongs to and whether the student can be shared or is already shared in. The JSON constructor
 * requires the student keys but treats the teacher keys and the share flags as optional.
 * writeToParcel and the private Parcel constructor move the same fields in one fixed order, with
 * the three flags packed into a boolean array. Equality and hash code depend on studentId alone,
 * so two lookups of the same student compare equal even when their other fields differ.
 */
package com.telsarex.onyourown.teacher.classchart.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.Util;
import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data bean for student lookup data
 */
public class StudentLookupBean implements Parcelable {
	public String	studentId;
	public String	studentFirstName;
	public String	studentLastName;
	public String	studentUsername;

	/**
	 * Null when the student has not been removed; wasDeleted is set from the same key, so after
	 * JSON parsing the two fields always agree.
	 */
	public String	dateRemoved;
	public boolean	wasDeleted;

	public String	teacherId;
	public String	teacherFirstName;
	public String	teacherLastName;
	public String	teacherUsername;
	public String	teacherOrgName;

	public boolean	isShareable;
	public boolean	isAlreadySharedIn;

	public StudentLookupBean(JSONObject jsonObjectIn) throws OyoException.JsonException {
		try {
			// getString throws when any of these four keys is missing, and the JSONException is
			// rethrown as OyoException.JsonException, so no bean is built without the student's id
			// and names.
			studentId = jsonObjectIn.getString("student_id");
			studentFirstName = jsonObjectIn.getString("student_first_name");
			studentLastName = jsonObjectIn.getString("student_last_name");
			studentUsername = jsonObjectIn.getString("screen_name");
			// isNull is true for an absent key as well as for a JSON null, so both cases give a
			// null dateRemoved and a false wasDeleted.
			dateRemoved = jsonObjectIn.isNull("removed_at") ? null : jsonObjectIn.getString("removed_at");
			wasDeleted = !jsonObjectIn.isNull("removed_at");
			isAlreadySharedIn = Util.optBoolean(jsonObjectIn, "is_shared");

			// The teacher keys are optional, and optString yields an empty string rather than null
			// when a key is missing.
			teacherId = jsonObjectIn.optString("member_id");
			teacherFirstName = jsonObjectIn.optString("first_name");
			teacherLastName = jsonObjectIn.optString("last_name");
			teacherUsername = jsonObjectIn.optString("username");
			teacherOrgName = jsonObjectIn.optString("organization_name");
			isShareable = Util.optBoolean(jsonObjectIn, "is_shareable");
		} catch (JSONException ex) {
			throw new OyoException.JsonException(ex);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order must match the reads in the Parcel constructor string for string, so a
		// new field has to go at the same position in both places.
		out.writeString(studentId);
		out.writeString(studentFirstName);
		out.writeString(studentLastName);
		out.writeString(studentUsername);
		out.writeString(dateRemoved);
		out.writeString(teacherId);
		out.writeString(teacherFirstName);
		out.writeString(teacherLastName);
		out.writeString(teacherUsername);
		out.writeString(teacherOrgName);

		boolean[] bools = new boolean[3];
		bools[0] = wasDeleted;
		bools[1] = isAlreadySharedIn;
		bools[2] = isShareable;
		out.writeBooleanArray(bools);
	}

	public static final Parcelable.Creator<StudentLookupBean> CREATOR = new Parcelable.Creator<StudentLookupBean>() {
		public StudentLookupBean createFromParcel(Parcel in) {
			return new StudentLookupBean(in);
		}

		public StudentLookupBean[] newArray(int size) {
			return new StudentLookupBean[size];
		}
	};

	private StudentLookupBean(Parcel in) {
		studentId = in.readString();
		studentFirstName = in.readString();
		studentLastName = in.readString();
		studentUsername = in.readString();
		dateRemoved = in.readString();
		teacherId = in.readString();
		teacherFirstName = in.readString();
		teacherLastName = in.readString();
		teacherUsername = in.readString();
		teacherOrgName = in.readString();

		// The array length must equal the three flags written, because readBooleanArray fails when
		// the stored length differs from the array passed in.
		boolean[] bools = new boolean[3];
		in.readBooleanArray(bools);
		wasDeleted = bools[0];
		isAlreadySharedIn = bools[1];
		isShareable = bools[2];
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		StudentLookupBean that = (StudentLookupBean) o;

		// Only studentId decides equality, the same field hashCode uses. Because getClass is
		// compared, an object of another class, including a subclass, is never equal.
		return studentId.equals(that.studentId);
	}

	@Override
	public int hashCode() {
		// A null studentId hashes to 0.
		int result = studentId != null ? studentId.hashCode() : 0;
		return result;
	}
}

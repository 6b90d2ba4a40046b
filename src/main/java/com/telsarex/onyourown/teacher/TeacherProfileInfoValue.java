/*
 * Holds the id, code and description of a teacher profile choice. It is built from the JSON keys
 * "id", "code" and "description", or restored from a Parcel. populateFromJson parses into a
 * temporary instance and copies its fields, so a failed parse leaves this object unchanged.
 * Subclasses reuse both the JSON constructor and the package-private Parcel constructor, adding
 * their own fields after these three.
 */
package com.telsarex.onyourown.teacher;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherProfileInfoValue implements Parcelable, LazJsonBean {
	public String id;
	public String code;
	public String description;

	@Override
	public void populateFromJson(JSONObject object, Object... params)
			throws LazException.LazJsonException {
		try {
			// Parsing into a separate instance means this object's fields are copied only after
			// all three keys have been read.
			TeacherProfileInfoValue teacherProfileInfoValue = new TeacherProfileInfoValue(object);

			this.id = teacherProfileInfoValue.id;
			this.code = teacherProfileInfoValue.code;
			this.description = teacherProfileInfoValue.description;
		} catch(OyoException e) {
			throw new LazException.LazJsonException(e.getTitle(), e.getRawData());
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public TeacherProfileInfoValue(JSONObject jsonObject) throws OyoException.JsonException {
		try {
			id = jsonObject.getString("id");
			code = jsonObject.getString("code");
			// A missing key throws JSONException, which is rewrapped as
			// OyoException.JsonException.
			description = jsonObject.getString("description");
		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(code);
		dest.writeString(description);
	}

	public static final Creator<TeacherProfileInfoValue> CREATOR = new Creator<TeacherProfileInfoValue>() {
		@Override
		public TeacherProfileInfoValue createFromParcel(Parcel in) {
			return new TeacherProfileInfoValue(in);
		}

		@Override
		public TeacherProfileInfoValue[] newArray(int size) {
			return new TeacherProfileInfoValue[size];
		}
	};

	/**
	 * Package-private so subclasses can call it through super(in); it reads in the same order
	 * writeToParcel writes.
	 */
	TeacherProfileInfoValue(Parcel in) {
		id = in.readString();
		code = in.readString();
		description = in.readString();
	}
}

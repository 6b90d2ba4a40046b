/*
 * Extends the id, code and description profile value with a country id, filled either from a JSON
 * object or from a Parcel. Along the JSON path the superclass reads the base fields and this class
 * then reads "country_id". Along the Parcel path the base fields are read first and the country id
 * last, matching the order writeToParcel uses.
 */
package com.telsarex.onyourown.teacher;

import android.os.Parcel;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherProfileInfoProvince extends TeacherProfileInfoValue {
	public String countryId;

	@Override
	public void populateFromJson(JSONObject object, Object... params)
			throws LazException.LazJsonException {
		// super fills id, code and description; a second parse of the same object then picks up
		// country_id. Any failure surfaces as a LazJsonException built from the OyoException's
		// title and raw data.
		super.populateFromJson(object, params);

		try {
			TeacherProfileInfoProvince teacherProfileInfoProvince = new TeacherProfileInfoProvince(
					object);

			this.countryId = teacherProfileInfoProvince.countryId;
		} catch (OyoException e) {
			throw new LazException.LazJsonException(e.getTitle(), e.getRawData());
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public TeacherProfileInfoProvince(JSONObject jsonObject) throws OyoException.JsonException {
		super(jsonObject);

		try {
			// getString throws when "country_id" is absent, which aborts the whole construction.
			countryId = jsonObject.getString("country_id");
		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		dest.writeString(countryId);
	}

	public static final Creator<TeacherProfileInfoProvince> CREATOR =
			new Creator<TeacherProfileInfoProvince>() {
				@Override
				public TeacherProfileInfoProvince createFromParcel(Parcel in) {
					return new TeacherProfileInfoProvince(in);
				}

				@Override
				public TeacherProfileInfoProvince[] newArray(int size) {
					return new TeacherProfileInfoProvince[size];
				}
			};

	private TeacherProfileInfoProvince(Parcel in) {
		super(in);

		// Read after super(in) because writeToParcel appends countryId after the three base
		// fields.
		countryId = in.readString();
	}
}

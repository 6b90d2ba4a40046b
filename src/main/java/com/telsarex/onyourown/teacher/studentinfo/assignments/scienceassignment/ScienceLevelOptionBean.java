/*
 * Holds a level ID and a level name as public strings, both read from JSON as required keys, and
 * copies them to and from a Parcel in that order.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.scienceassignment;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class ScienceLevelOptionBean implements Parcelable {
	
	public String levelId;
	public String level;
	
	/**
	 * If either key is missing or cannot be read as a string, an OyoException.JsonException
	 * wrapping the JSON error is raised.
	 */
	public ScienceLevelOptionBean(JSONObject bean) throws OyoException.JsonException {
		try {
			this.levelId = bean.getString("level_id");
			this.level = bean.getString("level");
		}
		catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.levelId);
		dest.writeString(this.level);
	}
	
	
	/**
	 * Private, so Parcels reach it only through CREATOR. It reads the two strings in
	 * writeToParcel's order.
	 */
	private ScienceLevelOptionBean(Parcel in) {
		this.levelId = in.readString();
		this.level = in.readString();
	}
	
	
	public static final Parcelable.Creator<ScienceLevelOptionBean> CREATOR = new Parcelable.Creator<ScienceLevelOptionBean>() {
        public ScienceLevelOptionBean createFromParcel(Parcel in) {
            return new ScienceLevelOptionBean(in);
        }
 
        public ScienceLevelOptionBean[] newArray(int size) {
            return new ScienceLevelOptionBean[size];
        }
    };
}

/*
 * Holds one reading-level option, made of a code and a display name, plus an enabled flag that
 * marks it as the chosen level. It is filled from JSON or from a Parcel and is written back to a
 * Parcel in the order code, display name, flag byte.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.scienceassignment;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class ScienceInteractiveLessonPartReadingLevelBean implements Parcelable {
	
	private String code;
	private String displayName;
	private boolean isEnabled;
	
	/**
	 * code and display_name are required, and failures surface as OyoException.JsonException.
	 * enabled defaults to false, so a level is unselected unless the JSON enables it, unlike
	 * lesson parts, which default to enabled.
	 */
	public ScienceInteractiveLessonPartReadingLevelBean(JSONObject readingLevel) throws OyoException.JsonException {
		try {
			this.code = readingLevel.getString("code");
			this.displayName = readingLevel.getString("display_name");
			this.isEnabled  = readingLevel.optBoolean("enabled", false);
		}
		catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}
	
	public ScienceInteractiveLessonPartReadingLevelBean(Parcel in) {
		code = in.readString();
		displayName = in.readString();
		isEnabled = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(displayName);
		dest.writeByte((byte)(isEnabled ? 1 : 0));
	}

	public String getCode() {
		return code;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	/**
	 * The selection bean sets this flag to pick the current level, and its getSelectedReadingLevel
	 * returns the first level whose flag is set.
	 */
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public static final Parcelable.Creator<ScienceInteractiveLessonPartReadingLevelBean> CREATOR = new Parcelable.Creator<ScienceInteractiveLessonPartReadingLevelBean>() {
        public ScienceInteractiveLessonPartReadingLevelBean createFromParcel(Parcel in) {
            return new ScienceInteractiveLessonPartReadingLevelBean(in);
        }
 
        public ScienceInteractiveLessonPartReadingLevelBean[] newArray(int size) {
            return new ScienceInteractiveLessonPartReadingLevelBean[size];
        }
    };
}

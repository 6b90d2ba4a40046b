/*
 * Holds one lesson part's material ID, title and enabled flag. It is built either from a JSON
 * object or from a Parcel, and is written back to a Parcel in the same field order that the Parcel
 * constructor reads.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.scienceassignment;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class ScienceInteractiveLessonPartBean implements Parcelable {
	
	private int materialId;
	private String title;
	private boolean isEnabled;
	
	/**
	 * Requires material_id and title, and a missing or mistyped one becomes an
	 * OyoException.JsonException. A missing enabled key defaults to true, so parts are on unless
	 * the JSON says otherwise.
	 */
	public ScienceInteractiveLessonPartBean(JSONObject part) throws OyoException.JsonException {
		try {
			this.materialId = part.getInt("material_id");
			this.title = part.getString("title");
			this.isEnabled = part.optBoolean("enabled", true);
		}
		catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}
	
	public ScienceInteractiveLessonPartBean(Parcel in) {
		materialId = in.readInt();
		title = in.readString();
		// Booleans travel as one byte: writeToParcel writes 1 or 0, and any nonzero byte reads
		// back as true.
		isEnabled = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(materialId);
		dest.writeString(title);
		dest.writeByte((byte)(isEnabled ? 1 : 0));
	}

	public int getMaterialId() {
		return materialId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
	
	public static final Parcelable.Creator<ScienceInteractiveLessonPartBean> CREATOR = new Parcelable.Creator<ScienceInteractiveLessonPartBean>() {
        public ScienceInteractiveLessonPartBean createFromParcel(Parcel in) {
            return new ScienceInteractiveLessonPartBean(in);
        }
 
        public ScienceInteractiveLessonPartBean[] newArray(int size) {
            return new ScienceInteractiveLessonPartBean[size];
        }
    };
}

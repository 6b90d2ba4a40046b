/*
 * Holds a level's assignment metadata, filled from JSON with the product area passed in extraData,
 * and carried as a Parcelable whose read and write orders match field for field.
 */
package com.telsarex.onyourown.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;

import org.json.JSONObject;

public class LevelMetaDataBean implements Parcelable, LazJsonBean {
	public static final Parcelable.Creator<LevelMetaDataBean> CREATOR = new Creator<LevelMetaDataBean>() {
		public LevelMetaDataBean createFromParcel(Parcel in) {
			return new LevelMetaDataBean(in);
		}

		public LevelMetaDataBean[] newArray(int size) {
			return new LevelMetaDataBean[size];
		}
	};
	public ProductArea productArea;
	public String assignmentId;
	public String assignmentAddedAt;
	public String applicationArea;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(productArea);
		dest.writeString(this.assignmentId);
		dest.writeString(this.assignmentAddedAt);
		dest.writeString(this.applicationArea);
	}

	private LevelMetaDataBean(Parcel in) {
		this.productArea = (ProductArea) in.readSerializable();
		this.assignmentId = in.readString();
		this.assignmentAddedAt = in.readString();
		this.applicationArea = in.readString();
	}

	public LevelMetaDataBean() {
	}

	@Override
	public void populateFromJson(JSONObject json, Object... extraData) {
		// Reset to null when no extra data is given, so a reused bean does not keep an earlier
		// product area.
		if (extraData != null && extraData.length > 0) {
			this.productArea = (ProductArea) extraData[0];
		} else {
			this.productArea = null;
		}

		// org.json's isNull is true for a missing key as well as an explicit null, so either case
		// yields an empty string.
		this.assignmentId = json.isNull("student_assignment_id") ? "" : json.optString("student_assignment_id", "0");
		// Replaces the space between date and time with T, giving the T-separated ISO 8601 form.
		this.assignmentAddedAt = json.isNull("assignment_added_at") ? "" : json.optString("assignment_added_at", "").replace(" ", "T");
		this.applicationArea = json.isNull("application_area") ? "" : json.optString("application_area", "");
	}
}

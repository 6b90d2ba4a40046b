/*
 * Describes a profile picture by its URL and its pixel width and height. The values come from the
 * JSON keys "pic_url", "width" and "height", or from a Parcel. populateFromJson parses into a
 * temporary bean and copies its fields only after all three keys succeed, turning parse errors
 * into LazJsonException. The no-argument constructor leaves all three fields null.
 */
package com.telsarex.onyourown.teacher;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherProfilePictureBean implements Parcelable, LazJsonBean {
	public String url;
	public Integer width;
	public Integer height;

	@Override
	public void populateFromJson(JSONObject object, Object... params)
			throws LazException.LazJsonException {
		try {
			TeacherProfilePictureBean profilePictureBean = new TeacherProfilePictureBean(object);

			this.url = profilePictureBean.url;
			this.width = profilePictureBean.width;
			this.height = profilePictureBean.height;
		} catch(OyoException e) {
			throw new LazException.LazJsonException(e.getTitle(), e.getRawData());
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public TeacherProfilePictureBean(JSONObject jsonObject) throws OyoException.JsonException {
		try {
			this.url = jsonObject.getString("pic_url");
			// org.json's getInt also accepts numeric strings such as "240"; a missing or
			// non-numeric value throws JSONException.
			this.width = jsonObject.getInt("width");
			this.height = jsonObject.getInt("height");
		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}

	/**
	 * Leaves url, width and height null until they are assigned or populateFromJson runs.
	 */
	public TeacherProfilePictureBean() {}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		// The Integer fields are unboxed and written as plain ints, and the Parcel constructor
		// reads them back in the same url, width, height order.
		dest.writeInt(width);
		dest.writeInt(height);
	}

	public static final Creator<TeacherProfilePictureBean> CREATOR = new Creator<TeacherProfilePictureBean>() {
		@Override
		public TeacherProfilePictureBean createFromParcel(Parcel in) {
			return new TeacherProfilePictureBean(in);
		}

		@Override
		public TeacherProfilePictureBean[] newArray(int size) {
			return new TeacherProfilePictureBean[size];
		}
	};

	private TeacherProfilePictureBean(Parcel in) {
		url = in.readString();
		width = in.readInt();
		height = in.readInt();
	}
}

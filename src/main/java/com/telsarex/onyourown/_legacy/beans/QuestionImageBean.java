/*
 * Describes an image resource used by questions and choices: its id, URL and pixel size. getMap
 * turns a JSON object keyed by resource id into a map of beans and passes each key to the
 * constructor as that bean's resourceId.
 */
package com.telsarex.onyourown._legacy.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionImageBean implements Parcelable {

	public String resourceId;
	public String url;
	public int width;
	public int height;

	public static Map<String,QuestionImageBean> getMap(Object object) throws OyoException.JsonException {
		Map<String,QuestionImageBean> map = new HashMap<String,QuestionImageBean>();
		try {
			if (!(object instanceof JSONObject))
				throw new OyoException.JsonException("Not a JSONObject", object);

			Iterator<String> i = ((JSONObject) object)
					.keys();
			while (i.hasNext()) {
				String resourceId = i.next();

				Object o = ((JSONObject) object).get(resourceId);
				// A value that is not a nested object aborts the whole call with
				// OyoException.JsonException, and no partial map is returned.
				if (!(o instanceof JSONObject))
					throw new OyoException.JsonException(
							"Resource value not a JSONObject", o);

				map.put(resourceId, new QuestionImageBean((JSONObject) o, resourceId));
			}

		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
		return map;
	}

	public QuestionImageBean(JSONObject o, String resourceId) throws OyoException.JsonException {
		try {
			this.resourceId = resourceId;
			// url may be absent, giving null; width and height are required, and a missing one
			// throws.
			url = o.optString("url", null);
			width = o.getInt("width");
			height = o.getInt("height");
		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}

	public static final Parcelable.Creator<QuestionImageBean> CREATOR = new Parcelable.Creator<QuestionImageBean>() {
		public QuestionImageBean createFromParcel(Parcel in) {
			return new QuestionImageBean(in);
		}

		public QuestionImageBean[] newArray(int size) {
			return new QuestionImageBean[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.resourceId);
		dest.writeString(this.url);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
	}
	
	/**
	 * Reads fields in the same order writeToParcel writes them.
	 */
	private QuestionImageBean(Parcel in) {
		this.resourceId = in.readString();
		this.url = in.readString();
		this.width = in.readInt();
		this.height = in.readInt();
	}

	public QuestionImageBean() {
	}
}

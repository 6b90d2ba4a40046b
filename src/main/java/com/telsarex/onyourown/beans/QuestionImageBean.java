/*
 * Parses a JSON object of images keyed by resource id into a map of image beans, and parcels each
 * bean. The question and choice beans call getMap, which builds one bean per key through the JSON
 * constructor and passes the key in as resourceId. The parcel layout is resourceId, url, width,
 * height, written and read in that order.
 */
package com.telsarex.onyourown.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionImageBean implements Parcelable {
	public String resourceId; // key of this image in the images JSON object
	public String url;
	public int width;
	public int height;
	
	public QuestionImageBean () {
	}
	
	/**
	 * Every value must itself be a JSONObject. A single non-object value makes the whole call fail
	 * with JsonException instead of being skipped, so the caller gets every image or none. An
	 * empty object gives an empty map.
	 */
	public static Map<String, QuestionImageBean> getMap (Object obj) throws JsonException {
		Map<String, QuestionImageBean> out = new HashMap<String, QuestionImageBean>();
		try {
			if (!(obj instanceof JSONObject)) {
				throw new JsonException("Not a JSONObject", obj);
			}
			Iterator<String> keys = ((JSONObject)obj).keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object resourceValue = ((JSONObject)obj).get(key);
				if (resourceValue instanceof JSONObject) {
					out.put(key, new QuestionImageBean((JSONObject) resourceValue, key));
				} else {
					throw new JsonException("Resource value not a JSONObject", resourceValue);
				}
			}
		} catch (JSONException e) {
			throw new JsonException(e);
		}
		return out;
	}

	/**
	 * Constructor used to make creating QuestionImageBeans from server JSON
	 * easier.
	 * 
	 * @param jsonObj
	 * @param resourceId
	 * @throws JsonException
	 * @see QuestionImageBean#getMap(Object)
	 */
	public QuestionImageBean (JSONObject jsonObj, String resourceId) throws JsonException {
		try {
			this.resourceId = resourceId;
			// url is optional and null when absent. width and height are required, and a missing
			// or non-numeric value throws, which is rethrown as JsonException.
			this.url = jsonObj.optString("url", null);
			this.width = jsonObj.getInt("width");
			this.height = jsonObj.getInt("height");
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}
	
	/* --------------- Parcelable Interface Functions ----------------------*/
	public static final Parcelable.Creator<QuestionImageBean> CREATOR = new Parcelable.Creator<QuestionImageBean>() {
        public QuestionImageBean createFromParcel(Parcel in) {
            return new QuestionImageBean(in);
        }

        public QuestionImageBean[] newArray(int size) {
            return new QuestionImageBean[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.resourceId);
		dest.writeString(this.url);
		dest.writeInt(width);
		dest.writeInt(height);
	}
	
	/**
	 * Package-private and reached through CREATOR; it reads the four fields in the order
	 * writeToParcel wrote them.
	 */
	QuestionImageBean (Parcel in) {
		this.resourceId = in.readString();
		this.url = in.readString();
		this.width = in.readInt();
		this.height = in.readInt();
	}
	/* --------------- End Parcelable Interface Functions ----------------------*/

	
}

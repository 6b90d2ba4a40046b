/*
 * One level of a book-room collection: a name, an active flag and background and border colors,
 * parsed from JSON and passed through a Parcel. getList builds a list of them from a JSONArray by
 * way of the JSON constructor.
 */
package com.telsarex.onyourown.beans;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookRoomCollectionLevelBean implements Parcelable {
	public String name;
	public boolean isActive;
	/**
	 * Both colors stay 0 when the JSON has no colors object; the fallback colors apply only when
	 * that object exists but lacks bg or border.
	 */
	public int colorBackground;
	public int colorBorder;
   
    public BookRoomCollectionLevelBean() {}

    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Order is name, the two colors, then the flag as a one-element boolean array, and the
		// Parcel constructor reads them back in that order.
		out.writeString(name);
		out.writeInt(colorBackground);
		out.writeInt(colorBorder);
		out.writeBooleanArray(new boolean[] {
				this.isActive
		});
	}

	public static final Parcelable.Creator<BookRoomCollectionLevelBean> CREATOR = new Parcelable.Creator<BookRoomCollectionLevelBean>() {
        public BookRoomCollectionLevelBean createFromParcel(Parcel in) {
            return new BookRoomCollectionLevelBean(in);
        }

        public BookRoomCollectionLevelBean[] newArray(int size) {
            return new BookRoomCollectionLevelBean[size];
        }
    };
    
    private BookRoomCollectionLevelBean(Parcel p) {
    	name = p.readString();
    	colorBackground = p.readInt();
    	colorBorder = p.readInt();
        boolean[] myBooleanArray = new boolean[1];
        p.readBooleanArray(myBooleanArray);
        isActive = myBooleanArray[0];
    }

	/**
	 * Anything but a JSONArray, or any non-object element, throws JsonException for the whole
	 * list.
	 */
	public static ArrayList<BookRoomCollectionLevelBean> getList(Object collectionLevelsObj) throws JsonException {
		ArrayList<BookRoomCollectionLevelBean> entries = new ArrayList<BookRoomCollectionLevelBean>();
		try {
			if (!(collectionLevelsObj instanceof JSONArray)) throw new JsonException("Not a JSONArray", collectionLevelsObj);
			for (int i=0; i<((JSONArray) collectionLevelsObj).length(); i++) {
				entries.add(new BookRoomCollectionLevelBean(((JSONArray) collectionLevelsObj).getJSONObject(i)));
			}
		} catch (JSONException e) {
			throw new JsonException(e);
		}
		return entries;
	}
		
	public BookRoomCollectionLevelBean(JSONObject json) throws JsonException {
		try {
			name = json.getString("name");
			JSONObject colors = json.optJSONObject("colors");
			if (null != colors) {
				// A malformed color string makes Color.parseColor throw IllegalArgumentException,
				// which is not wrapped here.
				colorBackground = Color.parseColor(colors.optString("bg", "#ff999999"));
				colorBorder = Color.parseColor(colors.optString("border", "#ff333333"));
			}
			isActive = OyoUtils.optBoolean(json, "active");
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}
}

/*
 * Holds one level range of a collection: its name, an optional book list id, background and border
 * colors, and an active flag, all read from a JSON object. getList maps a JSON array to these
 * beans, and the Parcel pair writes and reads the five fields in the same order.
 */
package com.telsarex.onyourown.core.beans;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookCollectionLevelBean implements Parcelable {
	public String name;
	public String bookListId;
	public int colorBackground;
	public int colorBorder;
	public boolean isActive;

	/**
	 * Input that is not an array throws LazJsonException. A JSONException from any element, such
	 * as a missing name, is wrapped, so the whole list fails.
	 */
	public static ArrayList<BookCollectionLevelBean> getList(Object aResponseBody) throws LazException.LazJsonException {
		ArrayList<BookCollectionLevelBean> aList = new ArrayList<>();
		try {
			if (aResponseBody instanceof JSONArray) {
				JSONArray jLevels = (JSONArray)aResponseBody;
				for (int i = 0; i < ((JSONArray) aResponseBody).length(); i++) {
					BookCollectionLevelBean bean = new BookCollectionLevelBean(jLevels.getJSONObject(i));
					aList.add(bean);
				}
			} else {
				throw new LazException.LazJsonException("Not a JSONArray", aResponseBody);
			}
		} catch (JSONException e) {
			throw new LazException.LazJsonException(e);
		}
		return aList;
	}

	public BookCollectionLevelBean(JSONObject aJsonLevel) throws JSONException {
		this.name = aJsonLevel.getString("name");
		// Unlike name, book_list_id is optional and becomes an empty string when absent.
		this.bookListId = aJsonLevel.optString("book_list_id");
		JSONObject colors = aJsonLevel.optJSONObject("colors");
		// Both colors stay 0 when there is no colors object. Inside it, each missing key falls
		// back to its own fixed color string, and an unreadable string makes Color.parseColor
		// throw IllegalArgumentException.
		if (colors != null) {
			this.colorBackground = Color.parseColor(colors.optString("bg", "#ff999999"));
			this.colorBorder = Color.parseColor(colors.optString("border", "#ff333333"));
		}
		this.isActive = Util.optBoolean(aJsonLevel, "active");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(bookListId);
		dest.writeInt(colorBackground);
		dest.writeInt(colorBorder);
		dest.writeBooleanArray(new boolean[] {isActive});
	}

	public BookCollectionLevelBean() {
	}

	/**
	 * The field order matches writeToParcel, and isActive comes from a one-slot array.
	 */
	private BookCollectionLevelBean(Parcel in) {
		boolean[] tempBool = new boolean[1];
		name = in.readString();
		bookListId = in.readString();
		colorBackground = in.readInt();
		colorBorder = in.readInt();
		in.readBooleanArray(tempBool);
		isActive = tempBool[0];
	}


	public static final Parcelable.Creator<BookCollectionLevelBean> CREATOR = new Parcelable.Creator<BookCollectionLevelBean>() {
		public BookCollectionLevelBean createFromParcel(Parcel source) {
			return new BookCollectionLevelBean(source);
		}

		public BookCollectionLevelBean[] newArray(int size) {
			return new BookCollectionLevelBean[size];
		}
	};
}

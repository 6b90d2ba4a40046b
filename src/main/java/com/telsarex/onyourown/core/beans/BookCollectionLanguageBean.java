/*
 * Holds one language choice of a collection: its name, its book list and language ids, a
 * background color parsed from JSON, and a selected flag that the JSON constructor does not set.
 * getList builds one bean for each element of a JSON array, and the Parcel pair carries all five
 * fields.
 */
package com.telsarex.onyourown.core.beans;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookCollectionLanguageBean implements Parcelable {
	public String name;
	public String bookListId;
	public String languageId;
	public int colorBackground;
	public boolean selected;

	/**
	 * Input that is not an array throws LazJsonException. A missing name, book_list_id or
	 * language_id in any element surfaces as a wrapped JSONException.
	 */
	public static ArrayList<BookCollectionLanguageBean> getList(Object aResponseBody) throws LazException.LazJsonException {
		ArrayList<BookCollectionLanguageBean> aList = new ArrayList<>();
		try {
			if (aResponseBody instanceof JSONArray) {
				JSONArray jLanguages = (JSONArray)aResponseBody;
				for (int i = 0; i < ((JSONArray) aResponseBody).length(); i++) {
					BookCollectionLanguageBean bean = new BookCollectionLanguageBean(jLanguages.getJSONObject(i));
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

	public BookCollectionLanguageBean(JSONObject aJsonLanguage) throws JSONException {
		this.name = aJsonLanguage.getString("name");
		this.bookListId = aJsonLanguage.getString("book_list_id");
		this.languageId = aJsonLanguage.getString("language_id");
		// Without a colors object, colorBackground stays 0; with one but no bg key, it uses the
		// fixed fallback string. A string that Color.parseColor cannot read throws
		// IllegalArgumentException, which getList does not catch.
		JSONObject colors = aJsonLanguage.optJSONObject("colors");
		if (colors != null) {
			this.colorBackground = Color.parseColor(colors.optString("bg", "#ff999999"));
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(bookListId);
		dest.writeString(languageId);
		dest.writeInt(colorBackground);
		// selected travels as a one-element boolean array and is read back into a one-slot array.
		dest.writeBooleanArray(new boolean[] {selected});
	}

	public BookCollectionLanguageBean() {
	}

	private BookCollectionLanguageBean(Parcel in) {
		name = in.readString();
		bookListId = in.readString();
		languageId = in.readString();
		colorBackground = in.readInt();
		boolean[] tempBool = new boolean[1];
		in.readBooleanArray(tempBool);
		selected = tempBool[0];
	}

	public static final Parcelable.Creator<BookCollectionLanguageBean> CREATOR = new Parcelable.Creator<BookCollectionLanguageBean>() {
		public BookCollectionLanguageBean createFromParcel(Parcel source) {
			return new BookCollectionLanguageBean(source);
		}

		public BookCollectionLanguageBean[] newArray(int size) {
			return new BookCollectionLanguageBean[size];
		}
	};
}

/*
 * Parses a picture entry of a book list from JSON and carries it across a Parcel, adding only
 * imagePath to what BookListObjectBean handles; a missing image_path becomes an empty string.
 */
package com.telsarex.onyourown.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A picture standing in a book list between the books.
 */
public class BookListImageBean extends BookListObjectBean {
	public String imagePath;

	public BookListImageBean(JSONObject json) {
		super(json);
		imagePath = json.optString("image_path", "");
	}

	private BookListImageBean(Parcel in) {
		super(in);
		// Read after super(in), because writeToParcel writes imagePath after the inherited fields.
		imagePath = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(imagePath);
	}

	public static final Parcelable.Creator<BookListImageBean> CREATOR = new Parcelable.Creator<BookListImageBean>() {
		public BookListImageBean createFromParcel(Parcel source) {
			return new BookListImageBean(source);
		}

		public BookListImageBean[] newArray(int size) {
			return new BookListImageBean[size];
		}
	};
}

package com.telsarex.onyourown.student.gallery.backgrounds;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A background of the old gallery's backgrounds row: its id, picture, description, price in stars
 * and whether the student owns it and has it in use.
 */
public class GalleryBackgroundItemBean implements Parcelable {
	public String id;
	public String image;
	public String description;
	public int price;
	public boolean owned;
	public boolean active;

	protected GalleryBackgroundItemBean(Parcel in) {
		id = in.readString();
		image = in.readString();
		description = in.readString();
		price = in.readInt();
		owned = in.readByte() != 0;
		active = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(image);
		dest.writeString(description);
		dest.writeInt(price);
		dest.writeByte((byte) (owned ? 1 : 0));
		dest.writeByte((byte) (active ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<GalleryBackgroundItemBean> CREATOR = new Creator<GalleryBackgroundItemBean>() {
		@Override
		public GalleryBackgroundItemBean createFromParcel(Parcel in) {
			return new GalleryBackgroundItemBean(in);
		}

		@Override
		public GalleryBackgroundItemBean[] newArray(int size) {
			return new GalleryBackgroundItemBean[size];
		}
	};
}

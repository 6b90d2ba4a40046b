package com.telsarex.onyourown.student.gallery.products;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product of the old gallery's products row: its title, its icon's drawable name and the launch
 * id a tap hands the gallery.
 */
public class GalleryProductsItemBean implements Parcelable {
	public String title;
	public String iconName;
	public String action;

	protected GalleryProductsItemBean(Parcel in) {
		title = in.readString();
		iconName = in.readString();
		action = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(iconName);
		dest.writeString(action);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<GalleryProductsItemBean> CREATOR = new Creator<GalleryProductsItemBean>() {
		@Override
		public GalleryProductsItemBean createFromParcel(Parcel in) {
			return new GalleryProductsItemBean(in);
		}

		@Override
		public GalleryProductsItemBean[] newArray(int size) {
			return new GalleryProductsItemBean[size];
		}
	};
}

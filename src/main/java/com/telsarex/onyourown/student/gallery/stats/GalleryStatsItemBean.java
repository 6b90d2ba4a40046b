/*
 * Holds one stats count for the older gallery and carries it across a Parcel as three strings, any
 * of which may be null.
 */
package com.telsarex.onyourown.student.gallery.stats;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One count of the old stats gallery: its label, the count as display text and the icon's
 * drawable name.
 */
public class GalleryStatsItemBean implements Parcelable {
	public String header;
	public String count;
	public String icon;

	public GalleryStatsItemBean(String header, String count, String icon) {
		this.header = header;
		this.count = count;
		this.icon = icon;
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them; changing one order without the
	 * other swaps the values.
	 */
	protected GalleryStatsItemBean(Parcel in) {
		header = in.readString();
		count = in.readString();
		icon = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(header);
		dest.writeString(count);
		dest.writeString(icon);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Rebuilds beans from a Parcel through the protected constructor.
	 */
	public static final Creator<GalleryStatsItemBean> CREATOR = new Creator<GalleryStatsItemBean>() {
		@Override
		public GalleryStatsItemBean createFromParcel(Parcel in) {
			return new GalleryStatsItemBean(in);
		}

		@Override
		public GalleryStatsItemBean[] newArray(int size) {
			return new GalleryStatsItemBean[size];
		}
	};
}

package com.telsarex.onyourown.student.gallery.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A background of the student's home: its id, its light and dark picture names, its price in stars
 * and its description.
 */
public class GalleryBackgroundBean implements Parcelable {
	public String id;
	public String lightImageName;
	public String darkImageName;
	public int cost;
	public String description;

	public GalleryBackgroundBean(String id, String lightImageName, String darkImageName, int cost, String description) {
		this.id = id;
		this.lightImageName = lightImageName;
		this.darkImageName = darkImageName;
		this.cost = cost;
		this.description = description;
	}

	/** A background with a dark picture shows light text over it. */
	public boolean isDark() {
		return darkImageName != null && !darkImageName.isEmpty();
	}

	protected GalleryBackgroundBean(Parcel in) {
		id = in.readString();
		lightImageName = in.readString();
		darkImageName = in.readString();
		cost = in.readInt();
		description = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(lightImageName);
		dest.writeString(darkImageName);
		dest.writeInt(cost);
		dest.writeString(description);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<GalleryBackgroundBean> CREATOR = new Creator<GalleryBackgroundBean>() {
		@Override
		public GalleryBackgroundBean createFromParcel(Parcel in) {
			return new GalleryBackgroundBean(in);
		}

		@Override
		public GalleryBackgroundBean[] newArray(int size) {
			return new GalleryBackgroundBean[size];
		}
	};
}

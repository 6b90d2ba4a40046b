package com.telsarex.onyourown.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What book and assignment collections share. Subclasses write these fields first to a Parcel and
 * read them back through CollectionBean(Parcel).
 */
public abstract class CollectionBean implements Parcelable {
	public String collectionId;
	/** The id its book list is requested by (url_gallery_book_list). */
	public String requestId;
	public String name;
	public String imagePath;
	public String fullImagePath;
	public String activitiesRemaining;
	public String dueDays;

	protected CollectionBean() {
	}

	protected CollectionBean(Parcel in) {
		collectionId = in.readString();
		requestId = in.readString();
		name = in.readString();
		imagePath = in.readString();
		fullImagePath = in.readString();
		activitiesRemaining = in.readString();
		dueDays = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(collectionId);
		dest.writeString(requestId);
		dest.writeString(name);
		dest.writeString(imagePath);
		dest.writeString(fullImagePath);
		dest.writeString(activitiesRemaining);
		dest.writeString(dueDays);
	}
}

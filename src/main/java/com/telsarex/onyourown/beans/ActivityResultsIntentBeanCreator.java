/*
 * Parcel CREATOR for ActivityResultsIntentBean; it rebuilds beans through the package-private
 * Parcel constructor and allocates typed arrays.
 */
package com.telsarex.onyourown.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class ActivityResultsIntentBeanCreator implements
		Parcelable.Creator<ActivityResultsIntentBean> {
	@Override
	public ActivityResultsIntentBean createFromParcel(Parcel in) {
		return new ActivityResultsIntentBean(in);
	}

	@Override
	public ActivityResultsIntentBean[] newArray(int size) {
		return new ActivityResultsIntentBean[size];
	}
}

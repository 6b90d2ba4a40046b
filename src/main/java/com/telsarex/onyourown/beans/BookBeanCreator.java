/*
 * Parcel CREATOR for BookBean, calling its package-private Parcel constructor and allocating typed
 * arrays.
 */
package com.telsarex.onyourown.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class BookBeanCreator implements Parcelable.Creator<BookBean> {

	@Override
	public BookBean createFromParcel(Parcel in) {
		return new BookBean(in);
	}

	@Override
	public BookBean[] newArray(int size) {
		return new BookBean[size];
	}
}

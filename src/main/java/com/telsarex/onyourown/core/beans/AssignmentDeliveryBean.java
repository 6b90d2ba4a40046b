package com.telsarex.onyourown.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One delivery of an assignment collection: the book list request that opens it, and whether the
 * student has completed it.
 */
public class AssignmentDeliveryBean implements Parcelable {
	/** The kind of activity the delivery holds, as the server names it (its key in "delivery"). */
	public String name;
	public String nextRequest;
	public boolean completed;

	public AssignmentDeliveryBean() {
	}

	private AssignmentDeliveryBean(Parcel in) {
		name = in.readString();
		nextRequest = in.readString();
		completed = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(nextRequest);
		dest.writeByte((byte) (completed ? 1 : 0));
	}

	public static final Parcelable.Creator<AssignmentDeliveryBean> CREATOR = new Parcelable.Creator<AssignmentDeliveryBean>() {
		public AssignmentDeliveryBean createFromParcel(Parcel source) {
			return new AssignmentDeliveryBean(source);
		}

		public AssignmentDeliveryBean[] newArray(int size) {
			return new AssignmentDeliveryBean[size];
		}
	};
}

/*
 * Parcelable holding a segment's progress string and a long tip, written and read in that order.
 */
package com.telsarex.onyourown.student.headsprout.segmentplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgressData implements Parcelable {

	private String segmentProgressData;
	/**
	 * Written after the string and read back in the same order; recordProgress does not set it.
	 */
	private long tip;

	private ProgressData(Parcel in) {
		segmentProgressData = in.readString();
		tip = in.readLong();
	}

	public ProgressData() {

	}

	public String getSegmentProgressData() {
		return segmentProgressData;
	}

	public void setSegmentProgressData(String segmentProgressData) {
		this.segmentProgressData = segmentProgressData;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.segmentProgressData);
		dest.writeLong(this.tip);

	}

	public long getTip() {
		return tip;
	}

	public void setTip(long tip) {
		this.tip = tip;
	}

	public final static Creator<ProgressData> CREATOR = new Creator<ProgressData>() {
		@Override
		public ProgressData createFromParcel(Parcel in) {
			return new ProgressData(in);
		}

		@Override
		public ProgressData[] newArray(int size) {
			return new ProgressData[size];
		}
	};

}

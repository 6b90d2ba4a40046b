/*
 * Parcelable carrier of a video's location, an action string and placement values in dp and window
 * size, passed as the "paramsBean" extra of the start-video broadcast. writeToParcel and the
 * private Parcel constructor must keep the same field order.
 */
package com.telsarex.onyourown.student.headsprout.segmentplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class HeadsproutVideoParamsBean implements Parcelable {

	/**
	 * Of these fields, the shown code reads only videoLocation, in setUpVideo.
	 */
	public int videoWidthdp;
	public int videoHeightdp;
	public int videoLeftdp;
	public int videoTopdp;
	public int windowWidth;
	public int windowHeight;
	public String videoLocation;
	public String javascriptAction;

	public HeadsproutVideoParamsBean(String videoLocation,
			String javascriptAction, int videoWidthdp, int videoHeightdp,
			int videoLeftdp, int videoTopdp, int windowWidth, int windowHeight) {
		super();
		this.videoLocation = videoLocation;
		this.javascriptAction = javascriptAction;
		this.videoWidthdp = videoWidthdp;
		this.videoHeightdp = videoHeightdp;
		this.videoLeftdp = videoLeftdp;
		this.videoTopdp = videoTopdp;
		this.windowWidth = windowWidth;
		this.windowHeight = windowHeight;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is two strings, then six ints, as the Parcel constructor reads them.
		dest.writeString(videoLocation);
		dest.writeString(javascriptAction);
		dest.writeInt(videoWidthdp);
		dest.writeInt(videoHeightdp);
		dest.writeInt(videoLeftdp);
		dest.writeInt(videoTopdp);
		dest.writeInt(windowWidth);
		dest.writeInt(windowHeight);
	}

	public static final Creator<HeadsproutVideoParamsBean> CREATOR = new Creator<HeadsproutVideoParamsBean>() {

		@Override
		public HeadsproutVideoParamsBean createFromParcel(Parcel source) {
			return new HeadsproutVideoParamsBean(source);
		}

		@Override
		public HeadsproutVideoParamsBean[] newArray(int size) {
			return new HeadsproutVideoParamsBean[size];
		}
	};
	/**
	 * Used only by CREATOR; each read must match the write order, or the values shift into the
	 * wrong fields.
	 */
	private HeadsproutVideoParamsBean(Parcel p) {
		videoLocation = p.readString();
		javascriptAction = p.readString();

		videoWidthdp = p.readInt();
		videoHeightdp = p.readInt();

		videoLeftdp = p.readInt();
		videoTopdp = p.readInt();

		windowWidth = p.readInt();
		windowHeight = p.readInt();

	}

}

/*
 * Holds one episode, its id, display name and ordered segments, built from JSON or rebuilt from a
 * Parcel. The JSON constructor turns each entry of "segments" into a HeadsproutSegmentBean and
 * wraps any JSON error in OyoException.JsonException, which segment parsing also throws.
 * writeToParcel and the Parcel constructor must keep one order: segment list, id, display name;
 * changing one side alone corrupts every later field.
 */
package com.telsarex.onyourown.student.headsprout.segmentselector;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadsproutEpisodeBean implements Parcelable {
	private ArrayList<HeadsproutSegmentBean> segments;
	private String id;
	private String displayName;

	public HeadsproutEpisodeBean(JSONObject json) throws OyoException.JsonException {
		try {
			this.segments = new ArrayList<HeadsproutSegmentBean>();

			// A missing "segments" array, a missing key or a bad entry throws; an empty array
			// leaves the list empty.
			for (int i = 0; i < json.getJSONArray("segments").length(); i++) {
				this.segments.add(new HeadsproutSegmentBean(json.getJSONArray("segments").getJSONObject(i)));
			}

			this.id = json.getString("id");
			this.displayName = json.getString("display_name");
		}
		catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(this.segments);
		dest.writeString(this.id);
		dest.writeString(this.displayName);
	}

	public static final Parcelable.Creator<HeadsproutEpisodeBean> CREATOR = new Parcelable.Creator<HeadsproutEpisodeBean>() {
		public HeadsproutEpisodeBean createFromParcel(Parcel in) {
			return new HeadsproutEpisodeBean(in);
		}

		public HeadsproutEpisodeBean[] newArray(int size) {
			return new HeadsproutEpisodeBean[size];
		}
	};

	private HeadsproutEpisodeBean(Parcel in) {
		this.segments = new ArrayList<HeadsproutSegmentBean>();
		// The segment class loader lets readList rebuild each Parcelable element through its
		// CREATOR.
		in.readList(this.segments, HeadsproutSegmentBean.class.getClassLoader());
		this.id = in.readString();
		this.displayName = in.readString();
	}

	public ArrayList<HeadsproutSegmentBean> getSegments() {
		return segments;
	}

	public String getDisplayName() {
		return displayName;
	}
}

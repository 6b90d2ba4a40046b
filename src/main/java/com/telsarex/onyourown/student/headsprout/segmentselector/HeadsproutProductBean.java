/*
 * Holds one product, its name and its episodes, built from JSON or rebuilt from a Parcel. Parsing
 * goes down the tree: each entry of "episodes" becomes a HeadsproutEpisodeBean, which in turn
 * parses its segments, and any JSON error at any level surfaces as OyoException.JsonException. The
 * Parcel form writes and reads the episode list before the name; both sides must keep that order.
 */
package com.telsarex.onyourown.student.headsprout.segmentselector;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadsproutProductBean implements Parcelable {
	private ArrayList<HeadsproutEpisodeBean> episodes;
	private String name;

	public HeadsproutProductBean(JSONObject json) throws OyoException.JsonException {
		try {
			this.episodes = new ArrayList<HeadsproutEpisodeBean>();

			// A missing "episodes" array or any bad episode fails the whole product; an empty
			// array gives no episodes.
			for (int i = 0; i < json.getJSONArray("episodes").length(); i++) {
				this.episodes.add(new HeadsproutEpisodeBean(json.getJSONArray("episodes").getJSONObject(i)));
			}

			this.name = json.getString("name");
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
		dest.writeList(this.episodes);
		dest.writeString(this.name);
	}

	public static final Parcelable.Creator<HeadsproutProductBean> CREATOR = new Parcelable.Creator<HeadsproutProductBean>() {
		public HeadsproutProductBean createFromParcel(Parcel in) {
			return new HeadsproutProductBean(in);
		}
		public HeadsproutProductBean[] newArray(int size) {
			return new HeadsproutProductBean[size];
		}
	};

	private HeadsproutProductBean(Parcel in) {
		this.episodes = new ArrayList<HeadsproutEpisodeBean>();
		// The episode class loader lets readList rebuild each nested episode, and through it each
		// segment.
		in.readList(this.episodes, HeadsproutEpisodeBean.class.getClassLoader());
		this.name = in.readString();
	}

	public ArrayList<HeadsproutEpisodeBean> getEpisodes() {
		return episodes;
	}

	public String getName() {
		return name;
	}
}

/*
 * Holds one vocabulary word and the address of its recording, read from the server's JSON and
 * passed between screens as a Parcelable. getList builds the list from a JSON array. The parcel
 * constructor and writeToParcel read and write the same two strings in the same order.
 */
package com.telsarex.onyourown.student.vocab;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One word of a vocabulary assignment's word list, with the URL of its recording ("" if none).
 */
public class VocabAssignmentWordBean implements Parcelable {
	public static final Parcelable.Creator<VocabAssignmentWordBean> CREATOR = new Creator<VocabAssignmentWordBean>() {
		public VocabAssignmentWordBean createFromParcel(Parcel in) {
			return new VocabAssignmentWordBean(in);
		}

		public VocabAssignmentWordBean[] newArray(int size) {
			return new VocabAssignmentWordBean[size];
		}
	};
	public String word;
	public String audioUrl;

	/**
	 * Reads the fields in the order writeToParcel writes them; changing one order without the
	 * other swaps the values.
	 */
	private VocabAssignmentWordBean(Parcel in) {
		this.word = in.readString();
		this.audioUrl = in.readString();
	}

	public VocabAssignmentWordBean(JSONObject json) {
		// A missing "word" key gives "".
		this.word = json.optString("word", "");
		// org.json's optString returns the text "null" for an explicit JSON null, so that case is
		// checked first to give "" instead.
		this.audioUrl = json.isNull("audio_url") ? "" : json.optString("audio_url", "");
	}

	/**
	 * Entries that are not JSON objects are skipped.
	 */
	public static List<VocabAssignmentWordBean> getList(JSONArray array) {
		List<VocabAssignmentWordBean> list = new ArrayList<VocabAssignmentWordBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			if (json != null) {
				list.add(new VocabAssignmentWordBean(json));
			}
		}
		return list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order, the word then the audio URL, must match the parcel constructor.
		dest.writeString(this.word);
		dest.writeString(this.audioUrl);
	}
}

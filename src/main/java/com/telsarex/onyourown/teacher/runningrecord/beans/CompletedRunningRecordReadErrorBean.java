/*
 * Holds one graded word of a read passage: its position, the error type id and the words actually
 * spoken. It is built from JSON or directly, and is parcelable.
 */
package com.telsarex.onyourown.teacher.runningrecord.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletedRunningRecordReadErrorBean implements Parcelable {

	public static final Parcelable.Creator<CompletedRunningRecordReadErrorBean> CREATOR = new Parcelable.Creator<CompletedRunningRecordReadErrorBean>() {
		public CompletedRunningRecordReadErrorBean createFromParcel(Parcel in) {
			return new CompletedRunningRecordReadErrorBean(in);
		}

		public CompletedRunningRecordReadErrorBean[] newArray(int size) {
			return new CompletedRunningRecordReadErrorBean[size];
		}
	};
	public int wordIndex = 0;
	public String errorTypeId = null;
	public String spokenWord;

	/**
	 * word_index and running_record_error_type_id are required, and a missing one throws;
	 * spoken_words defaults to an empty string.
	 */
	public CompletedRunningRecordReadErrorBean(JSONObject json) throws OyoException.JsonException {
		try {

			wordIndex = json.getInt("word_index");

			errorTypeId = json.getString("running_record_error_type_id");

			spokenWord = json.optString("spoken_words", "");

		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}

	/**
	 * Builds an entry with no spoken word, so spokenWord stays null; the read results bean uses
	 * this with type id "0" to fill words that have no error.
	 */
	public CompletedRunningRecordReadErrorBean(int wordIndex, String errorTypeId) {
		this.wordIndex = wordIndex;
		this.errorTypeId = errorTypeId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order int, string, string must match the private Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(wordIndex);
		parcel.writeString(errorTypeId);
		parcel.writeString(spokenWord);
	}

	private CompletedRunningRecordReadErrorBean(Parcel in) {
		wordIndex = in.readInt();
		errorTypeId = in.readString();
		spokenWord = in.readString();
	}

}

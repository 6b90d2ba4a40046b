/*
 * Parses the read portion of a running record: the recording URL and, when a graded result object
 * is present, the score ids, word range, per-category error counts, rates and a word-by-word error
 * list. The error list is padded to hold exactly one entry per graded word. Real errors sit at
 * their word index and placeholder entries fill the rest. The object is parcelable, and the write
 * and read sides list fields in the same order.
 */
package com.telsarex.onyourown.teacher.runningrecord.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompletedRunningRecordReadResultsBean implements Parcelable {

	public static final Parcelable.Creator<CompletedRunningRecordReadResultsBean> CREATOR = new Parcelable.Creator<CompletedRunningRecordReadResultsBean>() {
		public CompletedRunningRecordReadResultsBean createFromParcel(Parcel in) {
			return new CompletedRunningRecordReadResultsBean(in);
		}

		public CompletedRunningRecordReadResultsBean[] newArray(int size) {
			return new CompletedRunningRecordReadResultsBean[size];
		}
	};
	public String recordingUrl;
	public int gradedWordCount;
	public String scoreId;
	public String recordingId;
	public int selfCorrectCount;
	public int repetitionCount;
	public int insertionCount;
	public int mispronunciationCount;
	public int omissionCount;
	public int substitutionCount;
	public int wpmCount;
	public int wcpmCount;
	public String selfCorrectionRate;
	public String errorRate;
	public String accuracy;
	public ArrayList<CompletedRunningRecordReadErrorBean> wordErrorList;
	public int startWordIndex;
	public int endWordIndex;

	public CompletedRunningRecordReadResultsBean(JSONObject json) throws OyoException.JsonException {
		try {
			this.recordingUrl = json.getString("recording_url");

			// When "result" is absent or a Boolean, only recordingUrl is set: counts stay 0, while
			// strings and wordErrorList stay null.
			if (json.has("result") && !(json.get("result") instanceof Boolean)) {
				JSONObject result = json.getJSONObject("result");
				this.scoreId = result.getString("running_record_score_id");
				this.recordingId = result.getString("recording_id");
				// start_word and end_word are optional and default to 0; the other result fields
				// are required and throw if missing.
				this.startWordIndex = result.optInt("start_word", 0);
				this.endWordIndex = result.optInt("end_word", 0);
				this.gradedWordCount = result.getInt("word_count");
				this.selfCorrectCount = result.getInt("self_correction_count");
				this.repetitionCount = result.getInt("repetition_count");
				this.insertionCount = result.getInt("insertion_count");
				this.mispronunciationCount = result.getInt("mispronunciation_count");
				this.omissionCount = result.getInt("omission_count");
				this.substitutionCount = result.getInt("substitution_count");
				this.wpmCount = result.getInt("wpm_count");
				this.wcpmCount = result.getInt("wcpm_count");
				// Rates are kept as the strings the server sends, not parsed to numbers.
				this.selfCorrectionRate = result.getString("self_correction_rate");
				this.errorRate = result.getString("error_rate");
				this.accuracy = result.getString("accuracy_rate");
				// In this branch wordErrorList gets gradedWordCount entries, so position n
				// describes word n.
				wordErrorList = new ArrayList<>();
				if (result.has("errors")) {
					JSONArray errorArray = result.getJSONArray("errors");
					int errorArrayIndex = 0;
					// Two cursors move together: passageIndex over words 0 to gradedWordCount-1,
					// and errorArrayIndex over the errors, which must be in ascending word_index
					// order for each one to be matched. Example: gradedWordCount 4 with errors at
					// word_index 1 and 3 gives [placeholder 0, error 1, placeholder 2, error 3].
					int passageIndex = 0;
					while (passageIndex < gradedWordCount) {
						if (errorArrayIndex < errorArray.length()) {
							CompletedRunningRecordReadErrorBean tmpBean = (new CompletedRunningRecordReadErrorBean(errorArray.getJSONObject(errorArrayIndex)));
							// The error cursor advances only on a match, so the same error object
							// is parsed again for each word until its index is reached.
							if (passageIndex == tmpBean.wordIndex) {
								wordErrorList.add(tmpBean);
								errorArrayIndex++;
							} else {
								wordErrorList.add(new CompletedRunningRecordReadErrorBean(passageIndex, "0"));
							}
						} else {
							// Once the errors run out, the remaining words get placeholders;
							// errors whose word_index is at or beyond gradedWordCount are never
							// added.
							wordErrorList.add(new CompletedRunningRecordReadErrorBean(passageIndex, "0"));
						}
						passageIndex++;
					}
				} else {
					// Without an "errors" key, every graded word gets a placeholder with type id
					// "0".
					int passageIndex = 0;
					while (passageIndex < gradedWordCount) {
						wordErrorList.add(new CompletedRunningRecordReadErrorBean(passageIndex, "0"));
						passageIndex++;
					}
				}
			}

		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(recordingUrl);
		parcel.writeString(scoreId);
		parcel.writeString(recordingId);
		parcel.writeInt(startWordIndex);
		parcel.writeInt(endWordIndex);
		parcel.writeInt(gradedWordCount);
		parcel.writeInt(selfCorrectCount);
		parcel.writeInt(repetitionCount);
		parcel.writeInt(insertionCount);
		parcel.writeInt(mispronunciationCount);
		parcel.writeInt(omissionCount);
		parcel.writeInt(substitutionCount);
		parcel.writeInt(wpmCount);
		parcel.writeInt(wcpmCount);
		parcel.writeString(selfCorrectionRate);
		parcel.writeString(errorRate);
		parcel.writeString(accuracy);
		// writeList stores each error bean through its Parcelable form, and the reader passes that
		// class's loader so the beans can be rebuilt.
		parcel.writeList(wordErrorList);
	}

	private CompletedRunningRecordReadResultsBean(Parcel in) {
		recordingUrl = in.readString();
		scoreId = in.readString();
		recordingId = in.readString();
		startWordIndex = in.readInt();
		endWordIndex = in.readInt();
		gradedWordCount = in.readInt();
		selfCorrectCount = in.readInt();
		repetitionCount = in.readInt();
		insertionCount = in.readInt();
		mispronunciationCount = in.readInt();
		omissionCount = in.readInt();
		substitutionCount = in.readInt();
		wpmCount = in.readInt();
		wcpmCount = in.readInt();
		selfCorrectionRate = in.readString();
		errorRate = in.readString();
		accuracy = in.readString();
		wordErrorList = new ArrayList<>();
		in.readList(wordErrorList, CompletedRunningRecordReadErrorBean.class.getClassLoader());
	}

}

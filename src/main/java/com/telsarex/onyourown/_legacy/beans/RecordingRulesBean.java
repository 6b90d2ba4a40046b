/*
 * Holds the limits for voice recording read from a JSON object: upload size in megabytes, maximum
 * recording seconds, two no-sound settings, and the minimum seconds recorded to earn stars. Each
 * value falls back to 0 when its key is absent or cannot be read as a number. The Parcel
 * constructor reads the five ints in the same order writeToParcel writes them.
 */
package com.telsarex.onyourown._legacy.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RecordingRulesBean implements Parcelable {
	
	public int maxUploadSizeInMB;
	public int maxSecondsToRecord;
	public int maxNoSoundDetection;
	public int maxNoSoundVariation;
	public int minimumSecondsRecordedToEarnStars;
	
	public RecordingRulesBean(JSONObject json) {
		// A 0 can mean either an explicit zero or a missing key; the bean keeps no record of
		// which.
		maxUploadSizeInMB = json.optInt("max_upload_size_in_MB", 0);
		maxSecondsToRecord = json.optInt("max_seconds_to_record", 0);
		maxNoSoundDetection = json.optInt("max_no_sound_detection",0);
		maxNoSoundVariation = json.optInt("max_no_sound_variation",0);
		minimumSecondsRecordedToEarnStars = json.optInt("minimum_seconds_recorded_to_earn_stars",0);
	}

	public static final Parcelable.Creator<RecordingRulesBean> CREATOR = new Parcelable.Creator<RecordingRulesBean>() {
		public RecordingRulesBean createFromParcel(Parcel in) {
			return new RecordingRulesBean(in);
		}

		public RecordingRulesBean[] newArray(int size) {
			return new RecordingRulesBean[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.maxUploadSizeInMB);
		dest.writeInt(this.maxSecondsToRecord);
		dest.writeInt(this.maxNoSoundDetection);
		dest.writeInt(this.maxNoSoundVariation);
		dest.writeInt(this.minimumSecondsRecordedToEarnStars);
	}

	private RecordingRulesBean(Parcel in) {
		this.maxUploadSizeInMB = in.readInt();
		this.maxSecondsToRecord = in.readInt();
		this.maxNoSoundDetection = in.readInt();
		this.maxNoSoundVariation = in.readInt();
		this.minimumSecondsRecordedToEarnStars = in.readInt();
	}

	public RecordingRulesBean() {
	}
}

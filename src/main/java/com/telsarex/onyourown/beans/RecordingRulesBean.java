/*
 * Carries the server's recording limits as plain ints and passes them between components as a
 * Parcelable. The JSON constructor reads each limit with a fallback of 0, so an empty or partial
 * settings object still yields a bean, and a missing limit cannot be told apart from one sent as
 * 0. The no-argument constructor also leaves every field at 0.
 */
package com.telsarex.onyourown.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RecordingRulesBean implements Parcelable {
	public int maxUploadSizeInMB;
	public int maxSecondsToRecord;
	public int maxNoSoundDetection;
	public int maxNoSoundVariation;
	public int minimumSecondsRecordedToEarnStars;
	
	/**
	 * Reads the recording rules from server JSON.
	 * 
	 * @param settings JSON object representing the bean
	 */
	public RecordingRulesBean (JSONObject settings) {
		// optInt also falls back to 0 when a value cannot be converted to an int, so a malformed
		// limit reads as 0 too.
		maxUploadSizeInMB = settings.optInt("max_upload_size_in_MB", 0);
		maxSecondsToRecord = settings.optInt("max_seconds_to_record", 0);
		maxNoSoundDetection = settings.optInt("max_no_sound_detection", 0);
		maxNoSoundVariation = settings.optInt("max_no_sound_variation", 0);
		minimumSecondsRecordedToEarnStars = settings.optInt("minimum_seconds_recorded_to_earn_stars", 0);
	}
	
	public RecordingRulesBean () {
	}
	
	/* --------------- Parcelable Interface Functions ----------------------*/
	public static final Parcelable.Creator<RecordingRulesBean> CREATOR = new Parcelable.Creator<RecordingRulesBean>() {
        public RecordingRulesBean createFromParcel(Parcel in) {
            return new RecordingRulesBean(in);
        }

        public RecordingRulesBean[] newArray(int size) {
            return new RecordingRulesBean[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes five ints in this order, and the Parcel constructor reads them back by position.
		// A new field must go into both methods at the same position.
		dest.writeInt(maxUploadSizeInMB);
		dest.writeInt(maxSecondsToRecord);
		dest.writeInt(maxNoSoundDetection);
		dest.writeInt(maxNoSoundVariation);
		dest.writeInt(minimumSecondsRecordedToEarnStars);
	}
	
	private RecordingRulesBean(Parcel in) {
		this.maxUploadSizeInMB = in.readInt();
		this.maxSecondsToRecord = in.readInt();
		this.maxNoSoundDetection = in.readInt();
		this.maxNoSoundVariation = in.readInt();
		this.minimumSecondsRecordedToEarnStars = in.readInt();
	}
	/* --------------- End Parcelable Interface Functions ----------------------*/
}

/*
 * Holds one message shown to a teacher: the sender, the text, the creation time, an optional
 * recording id with its duration, whether the recording file exists, and whether the message was
 * already viewed. The JSON constructor takes the viewed state from its caller rather than from the
 * JSON. The Parcel constructor reads the fields back in the same order writeToParcel writes them.
 */
package com.telsarex.onyourown.teacher.classchart.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherMessageBean implements Parcelable {

    private String  sentFrom;
    private String  content;
    private String  sentTime;
    private boolean isViewed;
    private boolean messageRecordingFileExists;

    private String duration;
    private String recordingId;

    public boolean isMessageRecordingFileExists() {
        return messageRecordingFileExists;
    }

    /**
     * Leaves every field null or false.
     */
    public TeacherMessageBean() {
    }


    /**
     * The read order here (time, sender, content, recording id, duration, then the two flags) must
     * mirror writeToParcel.
     */
    public TeacherMessageBean(Parcel in) {
        boolean[] myBooleans = new boolean[2];
        sentTime = in.readString();
        sentFrom = in.readString();
        content = in.readString();
        recordingId = in.readString();
        duration = in.readString();
        in.readBooleanArray(myBooleans);
        isViewed = myBooleans[0];
        messageRecordingFileExists = myBooleans[1];
    }

    public TeacherMessageBean(JSONObject jsonObjectIn, boolean isViewedIn) throws OyoException.JsonException {
        // The explicit null fallback makes these strings null when their keys are missing.
        sentTime = jsonObjectIn.optString("created_at", null);
        sentFrom = jsonObjectIn.optString("sender", null);
        content = jsonObjectIn.optString("message", null);
        // Both recording fields are null when "message_recording_id" is absent or null, so
        // duration is read only for messages that have a recording.
        recordingId = jsonObjectIn.isNull("message_recording_id") ? null: jsonObjectIn.optString("message_recording_id", null);
        duration = !jsonObjectIn.isNull("message_recording_id") ?jsonObjectIn.optString("duration",null):null;
        isViewed = isViewedIn;
        try {
            // This key is required, and a missing or unusable value is rethrown as
            // OyoException.JsonException.
            messageRecordingFileExists = jsonObjectIn.getBoolean("message_recording_file_exists");
        } catch (JSONException ex) {
            throw new OyoException.JsonException(ex);
        }
    }

    public String getSentFrom() {
        return sentFrom;
    }

    public String getContent() {
        return content;
    }

    public boolean isViewed() {
        return isViewed;
    }


    public String getSentTime() {
        return sentTime;
    }

    public String getRecordingId() {
        return recordingId;
    }

    public String getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(sentTime);
        dest.writeString(sentFrom);
        dest.writeString(content);
        dest.writeString(recordingId);
        dest.writeString(duration);
        // Index 0 holds isViewed and index 1 holds messageRecordingFileExists, the layout the
        // Parcel constructor reads back with a two-element array.
        boolean[] bools = new boolean[2];
        bools[0] = isViewed;
        bools[1] = messageRecordingFileExists;
        dest.writeBooleanArray(bools);
    }

    public static final Parcelable.Creator<TeacherMessageBean> CREATOR = new Parcelable.Creator<TeacherMessageBean>() {
        public TeacherMessageBean createFromParcel(Parcel in) {
            return new TeacherMessageBean(in);
        }

        public TeacherMessageBean[] newArray(int size) {
            return new TeacherMessageBean[size];
        }
    };
}

/*
 * Holds one teacher message, built either from a server JSON object or from a Parcel. It writes
 * itself back to a Parcel in the order its Parcel constructor reads. The viewed flag comes from
 * the caller rather than the JSON. The adapter's remaining-time display parses the duration string
 * as a float.
 */
package com.telsarex.onyourown.teacher.studentinfo.sendmessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherMessageBean implements Parcelable {

  private String teacherMessageId;
  private String sentTime;
  private String sentFrom;
  private String content;
  private String recordingId;
  private String duration;
  private boolean isViewed;
  private boolean messageRecordingFileExists;

  public boolean isMessageRecordingFileExists() {
    return messageRecordingFileExists;
  }

  public TeacherMessageBean() {

  }

  /**
   * Must mirror writeToParcel: six strings, then a two-element boolean array holding viewed first
   * and file-exists second.
   */
  public TeacherMessageBean(Parcel source) {
    this.teacherMessageId = source.readString();
    this.sentTime = source.readString();
    this.sentFrom = source.readString();
    this.content = source.readString();
    this.recordingId = source.readString();
    this.duration = source.readString();
    boolean[] flags = new boolean[2];
    source.readBooleanArray(flags);
    this.isViewed = flags[0];
    this.messageRecordingFileExists = flags[1];
  }

  public TeacherMessageBean(JSONObject recentMessageObj, boolean isViewed) throws OyoException.JsonException {
      // The isNull check maps both a missing key and JSON null to Java null. Without it, optString
      // would return the text "null" for a JSON null.
      this.teacherMessageId = recentMessageObj.isNull("teacher_message_id") ? null : recentMessageObj.optString("teacher_message_id", null);
      this.sentTime = recentMessageObj.optString("created_at", null);
      this.sentFrom = recentMessageObj.optString("sender", null);
      this.content = recentMessageObj.optString("message", null);
      this.recordingId = recentMessageObj.isNull("message_recording_id") ? null : recentMessageObj.optString("message_recording_id", null);
      // Keyed off the recording id, so a message without a recording has a null duration even if
      // "duration" is present.
      this.duration = recentMessageObj.isNull("message_recording_id") ? null : recentMessageObj.optString("duration", null);
      this.isViewed = isViewed;
    try {
      // The one required key: if it is missing or not readable as a boolean, construction fails
      // with the wrapped exception.
      this.messageRecordingFileExists = recentMessageObj.getBoolean("message_recording_file_exists");
    } catch (JSONException e) {
      throw new OyoException.JsonException(e);
    }
  }

  public String getTeacherMessageId() {
    return teacherMessageId;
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
    dest.writeString(this.teacherMessageId);
    dest.writeString(this.sentTime);
    dest.writeString(this.sentFrom);
    dest.writeString(this.content);
    dest.writeString(this.recordingId);
    dest.writeString(this.duration);
    // Both flags are packed into one array, in the order the Parcel constructor unpacks them.
    dest.writeBooleanArray(new boolean[]{isViewed, messageRecordingFileExists});
  }

  public static final Parcelable.Creator<TeacherMessageBean> CREATOR = new Parcelable.Creator<TeacherMessageBean>() {
    @Override
    public TeacherMessageBean createFromParcel(Parcel source) {
      return new TeacherMessageBean(source);
    }

    @Override
    public TeacherMessageBean[] newArray(int size) {
      return new TeacherMessageBean[size];
    }
  };
}

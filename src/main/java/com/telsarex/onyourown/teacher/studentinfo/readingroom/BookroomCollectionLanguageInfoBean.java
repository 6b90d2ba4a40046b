/*
 * Holds a language's name, display name, id and enabled flag, read from JSON or from a Parcel and
 * parceled back in the same field order.
 */
package com.telsarex.onyourown.teacher.studentinfo.readingroom;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class BookroomCollectionLanguageInfoBean implements Parcelable {
  public static final Parcelable.Creator<BookroomCollectionLanguageInfoBean> CREATOR = new Parcelable.Creator<BookroomCollectionLanguageInfoBean>() {
    @Override
    public BookroomCollectionLanguageInfoBean createFromParcel(Parcel parcel) {
      return new BookroomCollectionLanguageInfoBean(parcel);
    }

    @Override
    public BookroomCollectionLanguageInfoBean[] newArray(int whichOne) {
      return new BookroomCollectionLanguageInfoBean[whichOne];
    }
  };
  private String name;
  private String displayName;
  private int languageId;
  private boolean enabled;

  /**
   * Never throws: missing keys give empty strings, 0 and false.
   */
  public BookroomCollectionLanguageInfoBean(JSONObject json) {
    name = json.optString("name");
    displayName = json.optString("displayName");
    languageId = json.optInt("languageId");
    enabled = json.optBoolean("enabled");
  }

  /**
   * Reads in the order writeToParcel writes; the enabled flag travels as one byte, with nonzero
   * meaning true.
   */
  public BookroomCollectionLanguageInfoBean(Parcel parcel) {
    name = parcel.readString();
    displayName = parcel.readString();
    languageId = parcel.readInt();
    enabled = parcel.readByte() != 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(name);
    parcel.writeString(displayName);
    parcel.writeInt(languageId);
    parcel.writeByte(enabled ? (byte) 1 : (byte) 0);
  }

  public String getName() {
    return name;
  }

  public String getDisplayName() {
    return displayName;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

}

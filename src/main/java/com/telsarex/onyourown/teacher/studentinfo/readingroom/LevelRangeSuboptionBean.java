/*
 * Holds one labelled sub-option with a start and end filter value and a hidden flag, read from
 * JSON or from a Parcel and written back in the same field order.
 */
package com.telsarex.onyourown.teacher.studentinfo.readingroom;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LevelRangeSuboptionBean implements Parcelable {
  public static final Parcelable.Creator<LevelRangeSuboptionBean> CREATOR = new Parcelable.Creator<LevelRangeSuboptionBean>() {
    @Override
    public LevelRangeSuboptionBean createFromParcel(Parcel parcel) {
      return new LevelRangeSuboptionBean(parcel);
    }

    @Override
    public LevelRangeSuboptionBean[] newArray(int whichOne) {
      return new LevelRangeSuboptionBean[whichOne];
    }
  };
  private String label;
  private int startFilter;
  private int endFilter;
  private boolean isHidden;

  public LevelRangeSuboptionBean(Parcel parcel) {
    label = parcel.readString();
    startFilter = parcel.readInt();
    endFilter = parcel.readInt();
    isHidden = parcel.readByte() != 0;
  }

  /**
   * Never throws: a missing label gives an empty string, missing filter values give 0 and a
   * missing is_hidden gives false. The keys start_filter_value and end_filter_value fill
   * startFilter and endFilter.
   */
  public LevelRangeSuboptionBean(JSONObject json) {
    label = json.optString("label");
    startFilter = json.optInt("start_filter_value");
    endFilter = json.optInt("end_filter_value");
    isHidden = json.optBoolean("is_hidden");
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(label);
    parcel.writeInt(startFilter);
    parcel.writeInt(endFilter);
    parcel.writeByte(isHidden ? (byte) 1 : (byte) 0);
  }

  public String getLabel() {
    return label;
  }

  public int getStartFilter() {
    return startFilter;
  }

  public int getEndFilter() {
    return endFilter;
  }

}

/*
 * Describes one entry of a level range in one of two shapes: a level with an id, a name and parsed
 * colours, or a labelled group of LevelRangeSuboptionBean sub-options. The JSON constructor picks
 * the shape by which key is present. Both shapes share one Parcel layout, in which the fields a
 * shape does not use travel as defaults.
 */
package com.telsarex.onyourown.teacher.studentinfo.readingroom;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelRangeBean implements Parcelable {
  public static final Parcelable.Creator<LevelRangeBean> CREATOR = new Parcelable.Creator<LevelRangeBean>() {
    @Override
    public LevelRangeBean createFromParcel(Parcel parcel) {
      return new LevelRangeBean(parcel);
    }

    @Override
    public LevelRangeBean[] newArray(int whichOne) {
      return new LevelRangeBean[whichOne];
    }
  };
  private int levelId;
  private String level;
  private int backgroundColor;
  private int borderColor;
  private String label;
  /**
   * Initialised so an entry of the level shape, or one with neither key, still has an empty list;
   * the Parcel constructor replaces it.
   */
  private List<LevelRangeSuboptionBean> suboptionBeanList = new ArrayList<>();

  public LevelRangeBean(Parcel parcel) {
    levelId = parcel.readInt();
    level = parcel.readString();
    backgroundColor = parcel.readInt();
    borderColor = parcel.readInt();
    label = parcel.readString();
    suboptionBeanList = parcel.createTypedArrayList(LevelRangeSuboptionBean.CREATOR);
  }

  /**
   * level_id takes precedence, so an entry with both keys is read as a level and its label is
   * ignored. An entry with neither key keeps 0 ids and colours, null strings and an empty list.
   */
  public LevelRangeBean(JSONObject json) throws JsonException {
    try {
      if (json.has("level_id")) {
        levelId = json.optInt("level_id");
        level = json.optString("level");
        // colors is required for the level shape; if it is absent, the lookup throws and the
        // result is a JsonException.
        JSONObject colors = json.getJSONObject("colors");
        // Color.parseColor turns a string such as "#FF0000" into the ARGB int 0xFFFF0000, and it
        // throws IllegalArgumentException for an unrecognised or empty string, which is not caught
        // here.
        backgroundColor = Color.parseColor(colors.optString("bg"));
        borderColor = Color.parseColor(colors.optString("border"));
      } else if (json.has("label")) {
        label = json.optString("label");
        JSONArray suboptions = json.getJSONArray("suboptions");
        for (int i = 0; i < suboptions.length(); i++) {
          suboptionBeanList.add(new LevelRangeSuboptionBean(suboptions.getJSONObject(i)));
        }
      }
    } catch (JSONException e) {
      throw new JsonException(e);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(levelId);
    parcel.writeString(level);
    parcel.writeInt(backgroundColor);
    parcel.writeInt(borderColor);
    parcel.writeString(label);
    parcel.writeTypedList(suboptionBeanList);
  }

  public int getLevelId() {
    return levelId;
  }

  public String getLevel() {
    return level;
  }

  public int getBackgroundColor() {
    return backgroundColor;
  }

  public String getLabel() {
    return label;
  }

  public List<LevelRangeSuboptionBean> getSuboptionBeanList() {
    return suboptionBeanList;
  }
}

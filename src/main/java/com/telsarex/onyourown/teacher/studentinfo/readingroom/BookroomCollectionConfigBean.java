/*
 * Holds one collection's settings for a student, built either from a server JSON object or from a
 * Parcel, and written back to a Parcel so it can be passed between Android components. The JSON
 * constructor fills missing keys with org.json defaults. The Parcel constructor and writeToParcel
 * must read and write the same fields in the same order, since a Parcel carries no field names.
 * The listen and quiz flags are nullable Booleans kept as three states, and the level ranges are
 * nested LevelRangeBean objects parceled as a typed list.
 */
package com.telsarex.onyourown.teacher.studentinfo.readingroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookroomCollectionConfigBean implements Parcelable {
  public static final Parcelable.Creator<BookroomCollectionConfigBean> CREATOR = new Parcelable.Creator<BookroomCollectionConfigBean>() {
    @Override
    public BookroomCollectionConfigBean createFromParcel(Parcel parcel) {
      return new BookroomCollectionConfigBean(parcel);
    }

    @Override
    public BookroomCollectionConfigBean[] newArray(int size) {
      return new BookroomCollectionConfigBean[size];
    }
  };
  private int studentId;
  private int bookroomCollectionId;
  private int startFilter;
  private int endFilter;
  private boolean floatEnabled;
  private int floatBelowLevel;
  private int floatAboveLevel;
  private boolean isEnabled;
  private int parentCollectionId;
  private int languageId;
  private String filterType;
  private int categoryId;
  private List<LevelRangeBean> levelRangeBeans;
  /**
   * Null means the JSON had no enable_listen key; parceling keeps null apart from false by using a
   * third byte value.
   */
  private Boolean listenEnabled;
  private Boolean quizEnabled;
  /**
   * Defaults to false, so a JSON object without the key leaves the collection switch visible.
   */
  private Boolean shouldHideCollectionEnabledSwitch = false;

  /**
   * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering a
   * field in one method but not the other shifts every later read.
   */
  public BookroomCollectionConfigBean(Parcel parcel) {
    studentId = parcel.readInt();
    bookroomCollectionId = parcel.readInt();
    startFilter = parcel.readInt();
    endFilter = parcel.readInt();
    floatEnabled = parcel.readByte() != 0;
    floatBelowLevel = parcel.readInt();
    floatAboveLevel = parcel.readInt();
    isEnabled = parcel.readByte() != 0;
    parentCollectionId = parcel.readInt();
    languageId = parcel.readInt();
    filterType = parcel.readString();
    categoryId = parcel.readInt();

    // Byte 2 encodes null, 1 true and 0 false, matching writeToParcel; for example a null
    // listenEnabled is written as 2 and read back as null rather than false.
    byte listenEnabledByte = parcel.readByte();
    listenEnabled = (listenEnabledByte == 2) ? null : (listenEnabledByte == 1);

    byte quizEnabledByte = parcel.readByte();
    quizEnabled = (quizEnabledByte == 2) ? null : (quizEnabledByte == 1);

    levelRangeBeans = parcel.createTypedArrayList(LevelRangeBean.CREATOR);

    // The writer stores a one-element boolean array, so a one-element array is allocated here for
    // readBooleanArray to fill.
    boolean[] booleanArray = new boolean[1];
    parcel.readBooleanArray(booleanArray);
    shouldHideCollectionEnabledSwitch = booleanArray[0];
  }

  /**
   * Missing keys fall back to org.json defaults: 0 for ints, false for booleans and an empty
   * string for filterType. A JSONException raised inside is rethrown as JsonException, while a
   * JsonException from a nested LevelRangeBean passes through unchanged.
   */
  public BookroomCollectionConfigBean(JSONObject json) throws JsonException {
    try {
      studentId = json.optInt("student_id");
      bookroomCollectionId = json.optInt("bookroom_collection_id");
      startFilter = json.optInt("start_filter");
      endFilter = json.optInt("end_filter");
      floatEnabled = json.optBoolean("float_enabled");
      floatBelowLevel = json.optInt("float_below_level");
      floatAboveLevel = json.optInt("float_above_level");
      isEnabled = json.optBoolean("is_enabled");
      parentCollectionId = json.optInt("parent_collection_id");
      languageId = json.optInt("languageId");
      filterType = json.optString("filter_type");
      categoryId = json.optInt("categery_id");
      // Checking the key first leaves null when it is absent; getBoolean throws if the value
      // present cannot be read as a boolean, which ends in a JsonException.
      if (json.has("enable_listen")) {
        listenEnabled = json.getBoolean("enable_listen");
      }
      if (json.has("enable_quiz")) {
        quizEnabled = json.getBoolean("enable_quiz");
      }
      if (json.has("should_hide_collection_enabled_switch")) {
        shouldHideCollectionEnabledSwitch = json.optBoolean("should_hide_collection_enabled_switch", false);
      }

      // The list is non-null after JSON parsing, and empty when level_range is absent or not an
      // array.
      levelRangeBeans = new ArrayList<>();
      JSONArray jsonArray = json.optJSONArray("level_range");
      if (jsonArray != null) {
        for (int i = 0; i < jsonArray.length(); i++) {
          levelRangeBeans.add(new LevelRangeBean(jsonArray.getJSONObject(i)));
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
    parcel.writeInt(studentId);
    parcel.writeInt(bookroomCollectionId);
    parcel.writeInt(startFilter);
    parcel.writeInt(endFilter);
    parcel.writeByte(floatEnabled ? (byte) 1: (byte) 0);
    parcel.writeInt(floatBelowLevel);
    parcel.writeInt(floatAboveLevel);
    parcel.writeByte(isEnabled ? (byte) 1 : (byte) 0);
    parcel.writeInt(parentCollectionId);
    parcel.writeInt(languageId);
    parcel.writeString(filterType);
    parcel.writeInt(categoryId);
    // Writes the three-state value that the Parcel constructor decodes: 2 for null, otherwise 1 or
    // 0.
    parcel.writeByte(listenEnabled == null ? (byte) 2 : (listenEnabled ? (byte) 1 : (byte) 0));
    parcel.writeByte(quizEnabled == null ? (byte) 2 : (quizEnabled ? (byte) 1 : (byte) 0));
    parcel.writeTypedList(levelRangeBeans);
    // Wrapped in an array to pair with readBooleanArray on the read side.
    parcel.writeBooleanArray(new boolean[] {shouldHideCollectionEnabledSwitch});
  }

  public int getBookroomCollectionId() {
    return bookroomCollectionId;
  }

  public int getStartFilter() {
    return startFilter;
  }

  public void setStartFilter(int startFilter) {
    this.startFilter = startFilter;
  }

  public int getEndFilter() {
    return endFilter;
  }

  public void setEndFilter(int endFilter) {
    this.endFilter = endFilter;
  }

  public boolean isFloatEnabled() {
    return floatEnabled;
  }

  public void setFloatEnabled(boolean floatEnabled) {
    this.floatEnabled = floatEnabled;
  }

  public int getFloatBelowLevel() {
    return floatBelowLevel;
  }

  public void setFloatBelowLevel(int floatBelowLevel) {
    this.floatBelowLevel = floatBelowLevel;
  }

  public int getFloatAboveLevel() {
    return floatAboveLevel;
  }

  public void setFloatAboveLevel(int floatAboveLevel) {
    this.floatAboveLevel = floatAboveLevel;
  }

  public boolean isEnabled() {
    return isEnabled;
  }

  public void setEnabled(boolean enabled) {
    isEnabled = enabled;
  }

  public String getFilterType() {
    return filterType;
  }

  public List<LevelRangeBean> getLevelRangeBeans() {
    return levelRangeBeans;
  }

  public Boolean isListenEnabled() {
    return listenEnabled;
  }

  public void setListenEnabled(Boolean listenEnabled) {
    this.listenEnabled = listenEnabled;
  }

  public Boolean isQuizEnabled() {
    return quizEnabled;
  }

  public void setQuizEnabled(Boolean quizEnabled) {
    this.quizEnabled = quizEnabled;
  }

  /**
   * Inverts the stored hide flag, so true in should_hide_collection_enabled_switch yields false
   * here.
   */
  public Boolean getCollectionEnabledSwitchVisible() {
    return !this.shouldHideCollectionEnabledSwitch;
  }

}

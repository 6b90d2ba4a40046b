/*
 * Holds the list of languages offered for configuration plus a flag from the bookroom key, built
 * from a server response through getBean or restored from a Parcel. getBean checks the response
 * type before parsing, and parsing turns each entry of the languages array into a
 * BookroomCollectionLanguageInfoBean. The Parcel constructor and writeToParcel share one field
 * order: the list, then one byte for the flag.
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

public class BookroomCollectionLanguageInfoListBean implements Parcelable {
  public static final Parcelable.Creator<BookroomCollectionLanguageInfoListBean> CREATOR = new Parcelable.Creator<BookroomCollectionLanguageInfoListBean>() {
    @Override
    public BookroomCollectionLanguageInfoListBean createFromParcel(Parcel parcel) {
      return new BookroomCollectionLanguageInfoListBean(parcel);
    }

    @Override
    public BookroomCollectionLanguageInfoListBean[] newArray(int whichOne) {
      return new BookroomCollectionLanguageInfoListBean[whichOne];
    }
  };
  private List<BookroomCollectionLanguageInfoBean> bookroomCollectionLanguageInfoBeans;
  private boolean isBookroomConfigEnabled;

  /**
   * Accepts an untyped parsed value; anything other than a JSONObject, null included, is rejected
   * with a JsonException that carries the value.
   */
  public static BookroomCollectionLanguageInfoListBean getBean(Object json) throws JsonException {
    if (!(json instanceof JSONObject)) {
      throw new JsonException("Not a JSONObject", json);
    }

    return new BookroomCollectionLanguageInfoListBean((JSONObject)json);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeTypedList(bookroomCollectionLanguageInfoBeans);
    parcel.writeByte(isBookroomConfigEnabled ? (byte) 1 : (byte) 0);
  }

  public BookroomCollectionLanguageInfoListBean(Parcel parcel) {
    bookroomCollectionLanguageInfoBeans = parcel.createTypedArrayList(BookroomCollectionLanguageInfoBean.CREATOR);
    isBookroomConfigEnabled = parcel.readByte() != 0;
  }

  public BookroomCollectionLanguageInfoListBean(JSONObject json) throws JsonException {
    bookroomCollectionLanguageInfoBeans = new ArrayList<>();
    try {
      // languages is required; if it is absent or not an array, getJSONArray throws and the result
      // is a JsonException, and the same happens for an element that is not an object.
      JSONArray bookroomCollectionLanguageInfoJsonArray = json.getJSONArray("languages");
      for (int i = 0; i < bookroomCollectionLanguageInfoJsonArray.length(); i++) {
        bookroomCollectionLanguageInfoBeans.add(new BookroomCollectionLanguageInfoBean(bookroomCollectionLanguageInfoJsonArray.getJSONObject(i)));
      }

      // A missing bookroom key means disabled.
      isBookroomConfigEnabled = json.optBoolean("bookroom", false);
    } catch (JSONException e) {
      throw new JsonException(e);
    }
  }

  public List<BookroomCollectionLanguageInfoBean> getBookroomCollectionLanguageInfoBeans() {
    return bookroomCollectionLanguageInfoBeans;
  }

  public boolean isBookroomConfigEnabled() {
    return isBookroomConfigEnabled;
  }

  public void setBookroomConfigEnabled(boolean bookroomConfigEnabled) {
    isBookroomConfigEnabled = bookroomConfigEnabled;
  }
}

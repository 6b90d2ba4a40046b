/*
 * Holds every language's collection configuration, either restored from a Parcel as a typed list
 * or parsed through getBean. Parsing reads a bookroom_collection_configuration object that maps
 * keys to per-language objects. Each value becomes a BookroomCollectionLanguageBean, and the keys
 * themselves are not kept.
 */
package com.telsarex.onyourown.teacher.studentinfo.readingroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookroomCollectionLanguageListBean implements Parcelable {
  public static final Parcelable.Creator<BookroomCollectionLanguageListBean> CREATOR = new Parcelable.Creator<BookroomCollectionLanguageListBean>() {
    @Override
    public BookroomCollectionLanguageListBean createFromParcel(Parcel parcel) {
      return new BookroomCollectionLanguageListBean(parcel);
    }

    @Override
    public BookroomCollectionLanguageListBean[] newArray(int whichOne) {
      return new BookroomCollectionLanguageListBean[whichOne];
    }
  };
  private List<BookroomCollectionLanguageBean> bookroomCollectionLanguageBeans;

  public BookroomCollectionLanguageListBean(Parcel parcel) {
    bookroomCollectionLanguageBeans = parcel.createTypedArrayList(BookroomCollectionLanguageBean.CREATOR);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeTypedList(bookroomCollectionLanguageBeans);
  }

  /**
   * Rejects anything that is not a JSONObject, null included, with a JsonException carrying the
   * value, before the private constructor runs.
   */
  public static BookroomCollectionLanguageListBean getBean(Object json) throws JsonException {
    if (!(json instanceof JSONObject)) {
      throw new JsonException("Not a JSONObject", json);
    }

    return new BookroomCollectionLanguageListBean((JSONObject) json);
  }

  /**
   * Private, so JSON parsing goes through getBean. The configuration object is required; a
   * JSONException anywhere is rethrown as JsonException, and a JsonException from a language bean
   * propagates as is.
   */
  private BookroomCollectionLanguageListBean(JSONObject json) throws JsonException {
    try {
      bookroomCollectionLanguageBeans = new ArrayList<>();
      JSONObject bookroomCollectionLanguages = json.getJSONObject("bookroom_collection_configuration");

      // List order follows the order keys() returns, not any sort by key.
      Iterator<String> keys = bookroomCollectionLanguages.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        JSONObject jsonObject = bookroomCollectionLanguages.getJSONObject(key);
        BookroomCollectionLanguageBean languageBean = new BookroomCollectionLanguageBean(jsonObject);
        bookroomCollectionLanguageBeans.add(languageBean);
      }
    } catch (JSONException e) {
      throw new JsonException(e);
    }
  }

  public List<BookroomCollectionLanguageBean> getBookroomCollectionLanguageBeans() {
    return bookroomCollectionLanguageBeans;
  }

}

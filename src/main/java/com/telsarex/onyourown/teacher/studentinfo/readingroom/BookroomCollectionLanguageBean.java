/*
 * Groups one language's collection configuration: its info fields, a list of collections and a
 * list of GUI config rows, parsed from one JSON object or restored from a Parcel. The info bean is
 * read from the same JSON object as the collections, not from a nested one.
 * getEnabledBookroomCollectionCount walks both lists to count what is switched on.
 */
package com.telsarex.onyourown.teacher.studentinfo.readingroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;
import com.telsarex.onyourown.teacher.classchart.beans.GuiConfigBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookroomCollectionLanguageBean implements Parcelable {
  public static final Parcelable.Creator<BookroomCollectionLanguageBean> CREATOR = new Parcelable.Creator<BookroomCollectionLanguageBean>() {
    @Override
    public BookroomCollectionLanguageBean createFromParcel(Parcel parcel) {
      return new BookroomCollectionLanguageBean(parcel);
    }

    @Override
    public BookroomCollectionLanguageBean[] newArray(int size) {
      return new BookroomCollectionLanguageBean[size];
    }
  };
  private BookroomCollectionLanguageInfoBean infoBean;
  private List<BookroomCollectionBean> collections;
  private List<GuiConfigBean> guiConfigs;

  public BookroomCollectionLanguageBean(JSONObject json) throws JsonException {
    try {
      // Takes the whole object, so language fields such as name and languageId sit beside
      // collections at the same level.
      infoBean = new BookroomCollectionLanguageInfoBean(json);
      collections = new ArrayList<>();
      // collections is required; without it getJSONArray throws and the constructor fails with
      // JsonException, whereas gui_config_rows below is optional and leaves an empty list.
      JSONArray bookroomCollections = json.getJSONArray("collections");
      for (int i = 0; i < bookroomCollections.length(); i++) {
        JSONObject bookroomCollection = bookroomCollections.getJSONObject(i);
        collections.add(new BookroomCollectionBean(bookroomCollection));
      }
      guiConfigs = new ArrayList<>();
      if (json.has("gui_config_rows")) {
        JSONArray rows = json.getJSONArray("gui_config_rows");
        for (int i = 0; i < rows.length(); i++) {
          JSONObject row = rows.getJSONObject(i);
          guiConfigs.add(new GuiConfigBean(row));
        }
      }
    } catch (JSONException e) {
      throw new JsonException(e);
    }
  }

  /**
   * Field order must match writeToParcel: info bean, then collections, then GUI configs.
   */
  public BookroomCollectionLanguageBean(Parcel parcel) {
    infoBean = parcel.readParcelable(BookroomCollectionLanguageInfoBean.class.getClassLoader());
    collections = parcel.createTypedArrayList(BookroomCollectionBean.CREATOR);
    guiConfigs = parcel.createTypedArrayList(GuiConfigBean.CREATOR);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeParcelable(infoBean, flags);
    parcel.writeTypedList(collections);
    parcel.writeTypedList(guiConfigs);
  }

  public BookroomCollectionLanguageInfoBean getInfoBean() {
    return infoBean;
  }

  public List<BookroomCollectionBean> getCollections() {
    return collections;
  }

  public List<GuiConfigBean> getGuiConfigs() {
    return guiConfigs;
  }

  /**
   * A collection with children is counted only through its enabled children, and its own enabled
   * flag is ignored; a childless collection counts itself if enabled. Enabled GUI config rows are
   * added on top. Example: a parent with one enabled and one disabled child, one enabled childless
   * collection and one enabled GUI row give 1 + 1 + 1 = 3.
   */
  public int getEnabledBookroomCollectionCount() {
    int enabledCount = 0;
    for (BookroomCollectionBean collection : collections) {
      List<BookroomCollectionBean> childCollections = collection.getChildBookroomCollections();
      if (childCollections.size() > 0) {
        for (BookroomCollectionBean child : childCollections) {
          if (child.getConfiguration().isEnabled()) {
            enabledCount++;
          }
        }
      } else if (collection.getConfiguration().isEnabled()) {
        enabledCount++;
      }
    }

    for (GuiConfigBean guiConfig : guiConfigs) {
      if (guiConfig.isEnabled()) {
        enabledCount++;
      }
    }

    return enabledCount;
  }
}

/*
 * Parses one collection entry, or an array of them, from server JSON into a Parcelable bean that
 * can be passed between Android components. getList turns a JSONArray into a list by calling the
 * JSONObject constructor for each element. That constructor reads the required string fields, an
 * optional is_default flag and an optional sub_collections array, which it hands to
 * BookRoomCollectionLevelBean.getList. A JSONException from a missing or mistyped field is
 * rethrown as JsonException, so one bad element fails the whole list. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.telsarex.onyourown.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookRoomCollectionsBean implements Parcelable {
    public String collectionId;
    public String name;
    public String imagePath;
    public String defaultLevel;
    public boolean isDefault;
    public List<BookRoomCollectionLevelBean> levelRanges;

    public BookRoomCollectionsBean() {
    }

    /**
     * Returns a new list in the array's order. Input that is not a JSONArray, null included,
     * raises JsonException instead of returning an empty list.
     */
    public static ArrayList<BookRoomCollectionsBean> getList(Object object) throws JsonException {
        ArrayList<BookRoomCollectionsBean> booksList = new ArrayList<BookRoomCollectionsBean>();
        try {
            if (object instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) object).length(); i++) {
                    booksList.add(new BookRoomCollectionsBean(((JSONArray) object).getJSONObject(i)));
                }
                return booksList;
            } else {
                throw new JsonException("Not a JSONArray", object);
            }
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public BookRoomCollectionsBean(JSONObject object) throws JsonException {
        try {
            collectionId = object.getString("collection_id");
            name = object.getString("collection_name");
            imagePath = object.getString("collection_image");
            defaultLevel = object.getString("default_level");
            // A missing is_default key means false; when the key is present, its value is read
            // through OyoUtils.optBoolean.
            isDefault = !object.has("is_default") ? false : OyoUtils.optBoolean(object, "is_default");
            // levelRanges stays null when sub_collections is absent.
            if(object.has("sub_collections")){
                levelRanges = BookRoomCollectionLevelBean.getList(object.getJSONArray("sub_collections"));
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(collectionId);
        dest.writeString(name);
        dest.writeString(imagePath);
        dest.writeString(defaultLevel);
        // The boolean is wrapped in a one-element array, and the Parcel constructor unpacks it the
        // same way.
        dest.writeBooleanArray(new boolean[]{isDefault});
        dest.writeList(levelRanges);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; changing one side without the
     * other shifts every later field.
     */
    private BookRoomCollectionsBean(Parcel in) {
        boolean[] bbool = new boolean[1];
        collectionId = in.readString();
        name = in.readString();
        imagePath = in.readString();
        defaultLevel = in.readString();
        in.readBooleanArray(bbool);
        isDefault = bbool[0];
        // The parcel path always assigns a list here, even if the writer's levelRanges was null.
        levelRanges = new ArrayList<BookRoomCollectionLevelBean>();
        in.readList(levelRanges, BookRoomCollectionsBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<BookRoomCollectionsBean> CREATOR = new Parcelable.Creator<BookRoomCollectionsBean>() {
        public BookRoomCollectionsBean createFromParcel(Parcel in) {
            return new BookRoomCollectionsBean(in);
        }

        public BookRoomCollectionsBean[] newArray(int size) {
            return new BookRoomCollectionsBean[size];
        }
    };
}

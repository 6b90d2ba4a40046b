/*
 * Parses the pages of a read-along book, each with its number, image and list of sections, and
 * parcels them. getMap builds a HashMap keyed by page_number from a JSON array. Each page's
 * constructor parses its sections through ListenBookSectionBean.getList, which continues down to
 * phrases and words. Pages do not link their sections back to themselves;
 * ListenBookBean.addLinkages does that afterwards.
 */
package com.telsarex.onyourown.beans;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenBookPageBean implements Parcelable, Serializable {
    public int pageNumber;
    public String pageImage;
    public List<ListenBookSectionBean> sections;

    public ListenBookPageBean() {
    }

    /**
     * Pages are keyed by their own page_number, not by array position. If two entries share a
     * number, the later one replaces the earlier, and the map keeps no array order.
     */
    @SuppressLint("UseSparseArrays")
    public static Map<Integer, ListenBookPageBean> getMap(Object object) throws JsonException {
        Map<Integer, ListenBookPageBean> pages = new HashMap<Integer, ListenBookPageBean>();
        try {
            if (object instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) object).length(); i++) {
                    ListenBookPageBean page = new ListenBookPageBean(((JSONArray) object).getJSONObject(i));
                    pages.put(page.pageNumber, page);
                }
                return pages;
            } else {
                throw new JsonException("Not a JSONArray", object);
            }
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public ListenBookPageBean(JSONObject object) throws JsonException {
        try {
            // page_number, page_image and sections are all required; a missing or mistyped one
            // raises JsonException and fails the whole map.
            pageNumber = object.getInt("page_number");
            pageImage = object.getString("page_image");

            sections = ListenBookSectionBean.getList(object.getJSONArray("sections"));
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
        dest.writeInt(pageNumber);
        dest.writeString(pageImage);
        dest.writeList(sections);
    }

    /**
     * Reads fields in the order writeToParcel writes them. The sections come back without their
     * page link until addLinkages runs.
     */
    private ListenBookPageBean(Parcel in) {
        pageNumber = in.readInt();
        pageImage = in.readString();
        sections = new ArrayList<ListenBookSectionBean>();
        in.readList(sections, ListenBookSectionBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ListenBookPageBean> CREATOR = new Parcelable.Creator<ListenBookPageBean>() {
        public ListenBookPageBean createFromParcel(Parcel in) {
            return new ListenBookPageBean(in);
        }

        public ListenBookPageBean[] newArray(int size) {
            return new ListenBookPageBean[size];
        }
    };
}

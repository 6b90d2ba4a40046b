/*
 * Represents one catalog section with its name, image name, annotation and the item IDs listed
 * under "section_item_ids". getList turns a JSON array into sections through the private JSON
 * constructor, and the Parcelable methods copy the same four fields in a fixed order.
 */
package com.telsarex.onyourown.student.avatar2.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Avatar2CatalogSectionBean implements Parcelable {
    public String name;
    public String imageName;
    public String annotation;
    public List<String> itemIds;

    /**
     * Takes an Object, so any value that is not a JSONArray, including null, throws a
     * LazJsonException with the message "Not a JSONArray". If one element is not an object or
     * lacks a required key, the whole list fails.
     */
    public static ArrayList<Avatar2CatalogSectionBean> getList(Object jsonArrayOfAvatar2CatalogSectionBean) throws LazException.LazJsonException {
        ArrayList<Avatar2CatalogSectionBean> list = new ArrayList<>();

        try {
            if( jsonArrayOfAvatar2CatalogSectionBean instanceof JSONArray ) {
                for( int i = 0; i < ((JSONArray) jsonArrayOfAvatar2CatalogSectionBean).length(); i++ ) {
                    list.add(new Avatar2CatalogSectionBean(((JSONArray) jsonArrayOfAvatar2CatalogSectionBean).getJSONObject(i)));
                }
            } else {
                throw new LazException.LazJsonException("Not a JSONArray", jsonArrayOfAvatar2CatalogSectionBean);
            }
        } catch(JSONException e) {
            throw new LazException.LazJsonException(e);
        }

        return list;
    }

    private Avatar2CatalogSectionBean(JSONObject jsonObject) throws LazException.LazJsonException {
        try {
            // "name", "image" and "annotation" are required; getString throws when one is missing.
            name = jsonObject.getString("name");
            imageName = jsonObject.getString("image");
            annotation = jsonObject.getString("annotation");

            itemIds = new ArrayList<>();
            // "section_item_ids" is optional; when it is absent, itemIds stays an empty list
            // rather than null.
            JSONArray items = jsonObject.optJSONArray("section_item_ids");
            if( items != null && items.length() > 0 ) {
                for( int i = 0; i < items.length(); i++ ) {
                    itemIds.add(items.getString(i));
                }
            }
        } catch(JSONException e) {
            throw new LazException.LazJsonException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor.
        dest.writeString(name);
        dest.writeString(imageName);
        dest.writeString(annotation);
        dest.writeList(itemIds);
    }

    public static final Parcelable.Creator<Avatar2CatalogSectionBean> CREATOR = new Parcelable.Creator<Avatar2CatalogSectionBean>() {
        public Avatar2CatalogSectionBean createFromParcel(Parcel in) {
            return new Avatar2CatalogSectionBean(in);
        }

        public Avatar2CatalogSectionBean[] newArray(int size) {
            return new Avatar2CatalogSectionBean[size];
        }
    };

    private Avatar2CatalogSectionBean(Parcel in) {
        name         = in.readString();
        imageName    = in.readString();
        annotation   = in.readString();

        // The list is created empty first, because readList fills an existing list.
        itemIds = new ArrayList<>();
        in.readList(itemIds, String.class.getClassLoader());
    }
}

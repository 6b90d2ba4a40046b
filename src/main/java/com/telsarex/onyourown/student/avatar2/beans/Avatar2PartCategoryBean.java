/*
 * Turns a JSON array of category objects into beans holding a name and a removable flag, and
 * carries them through a Parcel. A bad element or a non-array input throws LazJsonException, so no
 * partial list is returned.
 */
package com.telsarex.onyourown.student.avatar2.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of avatar parts; an item of a removable category (a hat) can be taken off.
 */
public class Avatar2PartCategoryBean implements Parcelable {
    public String name;
    public boolean isRemovable;

    /**
     * An empty array gives an empty list, and any JSONException on an element is rethrown wrapped.
     */
    public static ArrayList<Avatar2PartCategoryBean> getList(Object jsonArray) throws LazException.LazJsonException {
        ArrayList<Avatar2PartCategoryBean> list = new ArrayList<>();
        if( !(jsonArray instanceof JSONArray) ) {
            throw new LazException.LazJsonException("Not a JSONArray", jsonArray);
        }
        try {
            for( int i = 0; i < ((JSONArray) jsonArray).length(); i++ ) {
                list.add(new Avatar2PartCategoryBean(((JSONArray) jsonArray).getJSONObject(i)));
            }
        } catch(JSONException e) {
            throw new LazException.LazJsonException(e);
        }
        return list;
    }

    private Avatar2PartCategoryBean(JSONObject jsonObject) throws JSONException, LazException.LazJsonException {
        // "name" is required; "is_removable" is optional and false when absent.
        name = jsonObject.getString("name");
        isRemovable = jsonObject.optBoolean("is_removable", false);
    }

    private Avatar2PartCategoryBean(Parcel in) {
        name = in.readString();
        // The flag travels as an int: 1 for true and 0 for false, and any nonzero value reads back
        // as true.
        isRemovable = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // Must stay in step with the Parcel constructor: the string first, then the int.
        dest.writeInt(isRemovable ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Avatar2PartCategoryBean> CREATOR = new Parcelable.Creator<Avatar2PartCategoryBean>() {
        public Avatar2PartCategoryBean createFromParcel(Parcel in) {
            return new Avatar2PartCategoryBean(in);
        }

        public Avatar2PartCategoryBean[] newArray(int size) {
            return new Avatar2PartCategoryBean[size];
        }
    };
}

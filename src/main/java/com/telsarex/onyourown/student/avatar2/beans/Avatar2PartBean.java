/*
 * Turns a JSON array of part objects into beans that each carry the group id supplied by the
 * caller, and writes and reads them through a Parcel in one fixed field order. Parsing is all or
 * nothing: any bad element fails the whole list.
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
 * One picture of a part group, drawn at its part position; the description names it for accessibility.
 */
public class Avatar2PartBean implements Parcelable {
    public String position;
    public String partGroupId;
    public String imageName;
    public String description;

    /**
     * Takes Object so a raw JSON value can be passed. A non-array throws with that value attached,
     * a JSONException on any element is rethrown wrapped, and an empty array gives an empty list.
     */
    public static ArrayList<Avatar2PartBean> getList(Object jsonArray, String partGroupId) throws LazException.LazJsonException {
        ArrayList<Avatar2PartBean> list = new ArrayList<>();
        if( !(jsonArray instanceof JSONArray) ) {
            throw new LazException.LazJsonException("Not a JSONArray", jsonArray);
        }
        try {
            for( int i = 0; i < ((JSONArray) jsonArray).length(); i++ ) {
                list.add(new Avatar2PartBean(((JSONArray) jsonArray).getJSONObject(i), partGroupId));
            }
        } catch(JSONException e) {
            throw new LazException.LazJsonException(e);
        }
        return list;
    }

    private Avatar2PartBean(JSONObject jsonObject, String partGroupId) throws JSONException, LazException.LazJsonException {
        // Taken from the caller, not the JSON; Avatar2PartGroupBean passes its own id here.
        this.partGroupId = partGroupId;
        // "position" and "image" are required and a missing key throws, while a missing
        // "description" becomes "".
        position = jsonObject.getString("position");
        imageName = jsonObject.getString("image");
        description = jsonObject.optString("description", "");
    }

    private Avatar2PartBean(Parcel in) {
        // Must read in writeToParcel's order: position, partGroupId, imageName, description.
        position = in.readString();
        partGroupId = in.readString();
        imageName = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(position);
        dest.writeString(partGroupId);
        dest.writeString(imageName);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Avatar2PartBean> CREATOR = new Parcelable.Creator<Avatar2PartBean>() {
        public Avatar2PartBean createFromParcel(Parcel in) {
            return new Avatar2PartBean(in);
        }

        public Avatar2PartBean[] newArray(int size) {
            return new Avatar2PartBean[size];
        }
    };
}

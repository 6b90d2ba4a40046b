/*
 * Parses part groups, each with its category, tint flags and a nested parts list built by
 * Avatar2PartBean.getList tagged with this group's id. The whole tree, including the parts, is
 * written to and read from a Parcel. A failure in any group or any of its parts fails the whole
 * list.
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
 * Parts worn together (a cap's brim and crown), of one category, optionally tinted with the skin tone or eye colour.
 */
public class Avatar2PartGroupBean implements Parcelable {
    public String id;
    public String category;
    public boolean usesSkinTone;
    public boolean usesEyeColor;
    public List<Avatar2PartBean> parts;

    /**
     * A non-array input throws with the value attached, and an empty array yields an empty list.
     */
    public static ArrayList<Avatar2PartGroupBean> getList(Object jsonArray) throws LazException.LazJsonException {
        ArrayList<Avatar2PartGroupBean> list = new ArrayList<>();
        if( !(jsonArray instanceof JSONArray) ) {
            throw new LazException.LazJsonException("Not a JSONArray", jsonArray);
        }
        try {
            for( int i = 0; i < ((JSONArray) jsonArray).length(); i++ ) {
                list.add(new Avatar2PartGroupBean(((JSONArray) jsonArray).getJSONObject(i)));
            }
        } catch(JSONException e) {
            throw new LazException.LazJsonException(e);
        }
        return list;
    }

    private Avatar2PartGroupBean(JSONObject jsonObject) throws JSONException, LazException.LazJsonException {
        // id and category are required; both tint flags default to false.
        id = jsonObject.getString("id");
        category = jsonObject.getString("category");
        usesSkinTone = jsonObject.optBoolean("uses_skin_tone", false);
        usesEyeColor = jsonObject.optBoolean("uses_eye_color", false);
        // id is assigned first so each part gets it. A missing "parts" key is wrapped by getList's
        // catch, and a part's LazJsonException passes through unwrapped.
        parts = Avatar2PartBean.getList(jsonObject.getJSONArray("parts"), id);
    }

    private Avatar2PartGroupBean(Parcel in) {
        id = in.readString();
        category = in.readString();
        usesSkinTone = in.readInt() != 0;
        usesEyeColor = in.readInt() != 0;
        // Reads back the typed list that writeTypedList stored, so the field order here must match
        // writeToParcel's.
        parts = in.createTypedArrayList(Avatar2PartBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(category);
        dest.writeInt(usesSkinTone ? 1 : 0);
        dest.writeInt(usesEyeColor ? 1 : 0);
        // The parts list is written last, after the two flag ints.
        dest.writeTypedList(parts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Avatar2PartGroupBean> CREATOR = new Parcelable.Creator<Avatar2PartGroupBean>() {
        public Avatar2PartGroupBean createFromParcel(Parcel in) {
            return new Avatar2PartGroupBean(in);
        }

        public Avatar2PartGroupBean[] newArray(int size) {
            return new Avatar2PartGroupBean[size];
        }
    };
}

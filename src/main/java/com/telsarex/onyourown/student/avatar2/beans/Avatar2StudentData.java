/*
 * Parses student avatar records from a JSON array and passes them between Android components as
 * Parcelables. getList checks that its argument is a JSONArray and builds one record per element
 * through the JSON constructor, turning any JSONException into a LazJsonException. The Parcel
 * constructor reads fields in the same order writeToParcel writes them: id first, then isPrimary
 * as an int.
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
 * The student's own avatar data; only the primary entry is used.
 */
public class Avatar2StudentData implements Parcelable {
    public String id;
    public boolean isPrimary;

    /**
     * Takes a plain Object so callers can pass an untyped JSON value. A non-array fails before any
     * parsing, and an empty array gives an empty list. If any element fails, the records parsed so
     * far are discarded with the exception.
     */
    public static ArrayList<Avatar2StudentData> getList(Object jsonArray) throws LazException.LazJsonException {
        ArrayList<Avatar2StudentData> list = new ArrayList<>();
        if( !(jsonArray instanceof JSONArray) ) {
            throw new LazException.LazJsonException("Not a JSONArray", jsonArray);
        }
        try {
            for( int i = 0; i < ((JSONArray) jsonArray).length(); i++ ) {
                list.add(new Avatar2StudentData(((JSONArray) jsonArray).getJSONObject(i)));
            }
        } catch(JSONException e) {
            throw new LazException.LazJsonException(e);
        }
        return list;
    }

    private Avatar2StudentData(JSONObject jsonObject) throws JSONException, LazException.LazJsonException {
        id = jsonObject.getString("id");
        // getString above throws when "id" is missing, and getList reports that as a
        // LazJsonException. A missing "is_primary" reads as false.
        isPrimary = jsonObject.optBoolean("is_primary", false);
    }

    private Avatar2StudentData(Parcel in) {
        id = in.readString();
        // The boolean travels as 1 or 0, matching writeToParcel.
        isPrimary = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(isPrimary ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Avatar2StudentData> CREATOR = new Parcelable.Creator<Avatar2StudentData>() {
        public Avatar2StudentData createFromParcel(Parcel in) {
            return new Avatar2StudentData(in);
        }

        public Avatar2StudentData[] newArray(int size) {
            return new Avatar2StudentData[size];
        }
    };
}

/*
 * Builds position beans from a JSON array: a name, a z-index, reference width and height, and
 * optional x and y offsets. The beans move through a Parcel in a fixed field order, and a
 * non-array input or any bad element throws LazJsonException instead of returning a partial list.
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
 * Where one part type sits on the avatar ("name", e.g. head): its drawing order (higher z-index on top) and its box in the avatar's reference size.
 */
public class Avatar2PartPositionBean implements Parcelable {
    public String name;
    public int zIndex;
    public int referenceWidth;
    public int referenceHeight;
    public float xOffset;
    public float yOffset;

    /**
     * An empty array returns an empty list, and JSONExceptions are rethrown wrapped.
     */
    public static ArrayList<Avatar2PartPositionBean> getList(Object jsonArray) throws LazException.LazJsonException {
        ArrayList<Avatar2PartPositionBean> list = new ArrayList<>();
        if( !(jsonArray instanceof JSONArray) ) {
            throw new LazException.LazJsonException("Not a JSONArray", jsonArray);
        }
        try {
            for( int i = 0; i < ((JSONArray) jsonArray).length(); i++ ) {
                list.add(new Avatar2PartPositionBean(((JSONArray) jsonArray).getJSONObject(i)));
            }
        } catch(JSONException e) {
            throw new LazException.LazJsonException(e);
        }
        return list;
    }

    private Avatar2PartPositionBean(JSONObject jsonObject) throws JSONException, LazException.LazJsonException {
        name = jsonObject.getString("name");
        // z_index, reference_width and reference_height are required, and a missing key throws.
        zIndex = jsonObject.getInt("z_index");
        referenceWidth = jsonObject.getInt("reference_width");
        referenceHeight = jsonObject.getInt("reference_height");
        // The offsets are optional and narrowed from double to float: x_offset 0.25 becomes 0.25f,
        // and an absent key becomes 0f.
        xOffset = (float) jsonObject.optDouble("x_offset", 0);
        yOffset = (float) jsonObject.optDouble("y_offset", 0);
    }

    /**
     * Reads name, then three ints, then two floats, the same order writeToParcel uses.
     */
    private Avatar2PartPositionBean(Parcel in) {
        name = in.readString();
        zIndex = in.readInt();
        referenceWidth = in.readInt();
        referenceHeight = in.readInt();
        xOffset = in.readFloat();
        yOffset = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(zIndex);
        dest.writeInt(referenceWidth);
        dest.writeInt(referenceHeight);
        dest.writeFloat(xOffset);
        dest.writeFloat(yOffset);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Avatar2PartPositionBean> CREATOR = new Parcelable.Creator<Avatar2PartPositionBean>() {
        public Avatar2PartPositionBean createFromParcel(Parcel in) {
            return new Avatar2PartPositionBean(in);
        }

        public Avatar2PartPositionBean[] newArray(int size) {
            return new Avatar2PartPositionBean[size];
        }
    };
}

/*
 * Holds one reading level option, parsed from JSON with a numeric id, level name, required colors,
 * active flag and description. ReadingAssignmentBean uses it, and it is flattened to and from an
 * Android Parcel.
 */
package com.telsarex.onyourown.teacher.classchart.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.Util;
import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadingLevelIconBean implements Parcelable {
    public int id;
    public String levelName;
    public String colorBg;
    public String colorBorder;
    public boolean isTurnedOn;
    public String description;

    public ReadingLevelIconBean(final JSONObject jo) throws OyoException.JsonException {
        try {
            // optInt yields 0 when level_id is missing or cannot be converted to a number, so a
            // real id of 0 cannot be told apart from an absent one.
            id = jo.optInt("level_id");
            levelName = jo.getString("level");
            // Unlike in EpisodeIconBean, the colors object and both its bg and border strings are
            // required here. If any of them is missing, the call throws and the error becomes a
            // JsonException.
            colorBg = jo.getJSONObject("colors").getString("bg");
            colorBorder = jo.getJSONObject("colors").getString("border");
            isTurnedOn = Util.optBoolean(jo, "active");
            description = jo.optString("description");

        }
        catch (final JSONException ex) {
            throw new OyoException.JsonException(ex);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeInt(id);
        out.writeString(levelName);
        out.writeString(colorBg);
        out.writeString(colorBorder);
        // isTurnedOn is sent as a one-element boolean array between the color strings and the
        // description, and the reader allocates one slot to match.
        out.writeBooleanArray(new boolean[] {
            isTurnedOn
        });
        out.writeString(description);
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Reordering either side corrupts
     * every later field.
     */
    private ReadingLevelIconBean(final Parcel in) {
        id = in.readInt();
        levelName = in.readString();
        colorBg = in.readString();
        colorBorder = in.readString();
        final boolean[] booleanValues = new boolean[1];
        in.readBooleanArray(booleanValues);
        isTurnedOn = booleanValues[0];
        description = in.readString();
    }

    public static final Parcelable.Creator<ReadingLevelIconBean> CREATOR = new Parcelable.Creator<ReadingLevelIconBean>() {
        @Override
        public final ReadingLevelIconBean createFromParcel(final Parcel in) {
            return new ReadingLevelIconBean(in);
        }

        @Override
        public final ReadingLevelIconBean[] newArray(final int size) {
            return new ReadingLevelIconBean[size];
        }
    };

}

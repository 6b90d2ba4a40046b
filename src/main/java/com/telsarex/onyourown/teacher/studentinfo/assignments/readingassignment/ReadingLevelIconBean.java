/*
 * Holds a reading level's icon data, parsed from an assignment's JSON object and passed between
 * screens as a Parcelable. writeToParcel and the private Parcel constructor must handle the fields
 * in the same order, with the boolean carried as a one-element array. hasIconInfo tells whether
 * the level has enough data to be drawn.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.readingassignment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telsarex.lazlibrary.Util;
import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONObject;

public class ReadingLevelIconBean implements Parcelable {
    public int id;
    public String levelName;
    public String colorBg;
    public String colorBorder;
    public boolean isTurnedOn;
    public String description;
    public String assignmentName;

    /**
     * Every key is optional: an assignment with no level yet (such as the placement tool) has only
     * its assignment_name. A missing "level_id" gives id 0.
     */
    public ReadingLevelIconBean(final JSONObject jo) throws OyoException.JsonException {
        id = jo.optInt("level_id");
        // Unlike the colour fields, a missing string key gives an empty string, not null.
        levelName = jo.optString("level");
        // Without "colors", colorBg and colorBorder stay null, so hasIconInfo returns false.
        final JSONObject colors = jo.optJSONObject("colors");
        if (colors != null) {
            colorBg = colors.optString("bg");
            colorBorder = colors.optString("border");
        }
        isTurnedOn = Util.optBoolean(jo, "active");
        description = jo.optString("description");
        assignmentName = jo.optString("assignment_name");
    }

    /** A level that can be drawn as an icon: its name and background colour are given. */
    public boolean hasIconInfo() {
        return !TextUtils.isEmpty(levelName) && !TextUtils.isEmpty(colorBg);
    }

    @Override
    public int describeContents() {
        // The bean holds no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeInt(id);
        out.writeString(levelName);
        out.writeString(colorBg);
        out.writeString(colorBorder);
        // A one-element array; the reader must allocate exactly one element, or the lengths will
        // not match.
        out.writeBooleanArray(new boolean[] {
            isTurnedOn
        });
        out.writeString(description);
        out.writeString(assignmentName);
    }

    /** Same field order as writeToParcel. */
    private ReadingLevelIconBean(final Parcel in) {
        id = in.readInt();
        levelName = in.readString();
        colorBg = in.readString();
        colorBorder = in.readString();
        // The length must match the one written above, because readBooleanArray rejects a
        // different length.
        final boolean[] booleanValues = new boolean[1];
        in.readBooleanArray(booleanValues);
        isTurnedOn = booleanValues[0];
        description = in.readString();
        assignmentName = in.readString();
    }

    /**
     * Android uses this to rebuild the bean, and arrays of it, from a Parcel.
     */
    public static final Parcelable.Creator<ReadingLevelIconBean> CREATOR = new Parcelable.Creator<ReadingLevelIconBean>() {
        @Override
        public final ReadingLevelIconBean createFromParcel(final Parcel in) {
            return new ReadingLevelIconBean(in);
        }

        @Override
        public final ReadingLevelIconBean[] newArray(final int size) {
            // The returned array holds only nulls; the framework fills it in.
            return new ReadingLevelIconBean[size];
        }
    };
}

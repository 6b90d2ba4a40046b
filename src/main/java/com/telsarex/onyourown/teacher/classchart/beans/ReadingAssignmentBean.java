/*
 * Builds the state of a reading-level assignment from JSON: the current level with its activity
 * progress, an optional next level, and the list of level options, each held as a
 * ReadingLevelIconBean. makeBean checks the raw value's type before the private JSON constructor
 * runs. writeToParcel and the Parcel constructor carry the same fields, in the same order, across
 * Android Parcels.
 */
package com.telsarex.onyourown.teacher.classchart.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadingAssignmentBean implements Parcelable {
    public ReadingLevelIconBean currentReadingLevel;
    public ReadingLevelIconBean nextReadingLevel;
    public int completedActivityCount;
    public int totalActivityCount;
    public ArrayList<ReadingLevelIconBean> availableReadingLevels;

    /**
     * Rejects anything that is not a JSONObject, including null, with a JsonException carrying the
     * value.
     */
    public static ReadingAssignmentBean makeBean(final Object json) throws OyoException.JsonException {
        if (!(json instanceof JSONObject)) {
            throw new OyoException.JsonException("Not a JSONObject", json);
        }
        final JSONObject jo = (JSONObject) json;
        return new ReadingAssignmentBean(jo);
    }

    private ReadingAssignmentBean(final JSONObject jo) throws OyoException.JsonException {
        try {
            // current_level and level_options are both required. getJSONObject and getJSONArray
            // throw when either is missing or of the wrong type.
            final JSONObject currentLevelResponse = jo.getJSONObject("current_level");
            final JSONArray levelOptionsArray = jo.getJSONArray("level_options");

            currentReadingLevel = new ReadingLevelIconBean(currentLevelResponse);
            // nextReadingLevel is built only when next_level holds a non-null level_id. A missing
            // or JSON-null level_id leaves it null.
            if (jo.has("next_level") && !jo.getJSONObject("next_level").isNull("level_id")) {
                nextReadingLevel = new ReadingLevelIconBean(jo.getJSONObject("next_level"));
            }

            // Unlike in the episode assignment, progress is read unconditionally here. A
            // current_level without a progress object, or without either count, fails the whole
            // parse.
            completedActivityCount = currentLevelResponse.getJSONObject("progress").getInt("completed_activity_count");
            totalActivityCount = currentLevelResponse.getJSONObject("progress").getInt("all_activity_count");

            availableReadingLevels = new ArrayList<ReadingLevelIconBean>();
            for (int i = 0; i < levelOptionsArray.length(); i++) {
                availableReadingLevels.add(new ReadingLevelIconBean(levelOptionsArray.getJSONObject(i)));
            }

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
        // A null nextReadingLevel is written as a null marker, and readParcelable reads it back as
        // null.
        out.writeParcelable(currentReadingLevel, 0);
        out.writeParcelable(nextReadingLevel, 0);
        out.writeInt(completedActivityCount);
        out.writeInt(totalActivityCount);
        out.writeList(availableReadingLevels);
    }

    private ReadingAssignmentBean(final Parcel in) {
        currentReadingLevel = in.readParcelable(ReadingLevelIconBean.class.getClassLoader());
        nextReadingLevel = in.readParcelable(ReadingLevelIconBean.class.getClassLoader());
        completedActivityCount = in.readInt();
        totalActivityCount = in.readInt();

        availableReadingLevels = new ArrayList<ReadingLevelIconBean>();
        // The list is created before readList because readList adds into an existing list rather
        // than returning one.
        in.readList(availableReadingLevels, ReadingLevelIconBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ReadingAssignmentBean> CREATOR = new Parcelable.Creator<ReadingAssignmentBean>() {
        @Override
        public final ReadingAssignmentBean createFromParcel(final Parcel in) {
            return new ReadingAssignmentBean(in);
        }

        @Override
        public final ReadingAssignmentBean[] newArray(final int size) {
            return new ReadingAssignmentBean[size];
        }
    };

}

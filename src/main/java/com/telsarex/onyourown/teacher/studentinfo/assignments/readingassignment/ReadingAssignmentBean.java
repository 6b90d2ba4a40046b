/*
 * Parses a student's reading assignment from a JSON object: the current level with its activity
 * progress, the optional next level, and the list of levels that can be assigned. The result is
 * carried between Android components as a Parcelable. makeBean rejects anything that is not a
 * JSONObject, and every JSONException raised during parsing is rethrown as
 * OyoException.JsonException, so callers handle one exception type.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.readingassignment;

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
    /**
     * Both counts stay 0 when there is no current level.
     */
    public int completedActivityCount;
    public int totalActivityCount;
    public ArrayList<ReadingLevelIconBean> availableReadingLevels;

    public static ReadingAssignmentBean makeBean(Object jObj) throws OyoException.JsonException {
        // A JSONArray or a string passed here fails at once with the offending value attached,
        // instead of causing a ClassCastException.
        if (!(jObj instanceof JSONObject)) {
            throw new OyoException.JsonException("Not a JSONObject", jObj);
        }

        JSONObject jsonObject = (JSONObject) jObj;
        return new ReadingAssignmentBean(jsonObject);
    }

    private ReadingAssignmentBean(JSONObject json) throws OyoException.JsonException {
        try {
            // current_level is optional and stays null when missing, while level_options is
            // required: getJSONArray throws if it is absent, which fails the whole parse.
            JSONObject jCurrentLevel = json.optJSONObject("current_level");
            JSONArray jLevelOptions = json.getJSONArray("level_options");

            // A next level without a level id is treated as absent
            if(json.has("next_level") && !json.getJSONObject("next_level").isNull("level_id")){
                nextReadingLevel = new ReadingLevelIconBean(json.getJSONObject("next_level"));
            }

            if (jCurrentLevel != null) {
                currentReadingLevel = new ReadingLevelIconBean(jCurrentLevel);
                // Progress is read only when current_level exists, and then both
                // completed_activity_count and all_activity_count are required inside its progress
                // object.
                completedActivityCount = jCurrentLevel.getJSONObject("progress").getInt("completed_activity_count");
                totalActivityCount = jCurrentLevel.getJSONObject("progress").getInt("all_activity_count");
            }

            availableReadingLevels = new ArrayList<>();
            for (int i = 0; i < jLevelOptions.length(); i++) {
                availableReadingLevels.add(new ReadingLevelIconBean(jLevelOptions.getJSONObject(i)));
            }

        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in exactly
        // the same order; changing one side alone misreads every later field. Null levels are
        // allowed because writeParcelable records a null.
        dest.writeParcelable(currentReadingLevel, 0);
        dest.writeParcelable(nextReadingLevel, 0);
        dest.writeInt(completedActivityCount);
        dest.writeInt(totalActivityCount);
        dest.writeList(availableReadingLevels);
    }

    private ReadingAssignmentBean(Parcel parcel) {
        currentReadingLevel = parcel.readParcelable(ReadingLevelIconBean.class.getClassLoader());
        nextReadingLevel = parcel.readParcelable(ReadingLevelIconBean.class.getClassLoader());
        completedActivityCount = parcel.readInt();
        totalActivityCount = parcel.readInt();
        // readList fills an existing list, so the list is created first.
        availableReadingLevels = new ArrayList<>();
        parcel.readList(availableReadingLevels, ReadingLevelIconBean.class.getClassLoader());
    }

    public static final Creator<ReadingAssignmentBean> CREATOR = new Creator<ReadingAssignmentBean>() {
        @Override
        public ReadingAssignmentBean createFromParcel(Parcel parcel) {
            return new ReadingAssignmentBean(parcel);
        }

        @Override
        public ReadingAssignmentBean[] newArray(int size) {
            return new ReadingAssignmentBean[size];
        }
    };
}

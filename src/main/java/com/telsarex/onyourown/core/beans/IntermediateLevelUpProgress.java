/*
 * Reads a student's progress toward the next reading level from JSON and carries it across a
 * Parcel; each field is final and is set once in a constructor. The percent comes from the server
 * when given, and otherwise is computed from the task counts. A missing or unparsable
 * current_reading_level leaves the level null.
 */
package com.telsarex.onyourown.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown.teacher.studentinfo.assignments.readingassignment.ReadingLevelIconBean;

import org.json.JSONObject;

/**
 * How far the student is toward the next reading level (student info's reading_level_up): the
 * tasks done of the tasks it takes, the percent done and the level the student reads at now.
 */
public class IntermediateLevelUpProgress implements Parcelable {
    private final int percentProgress;
    private final int completedTasks;
    private final int totalTasks;
    private final ReadingLevelIconBean currentReadingLevel;

    public IntermediateLevelUpProgress(JSONObject json) {
        completedTasks = json.optInt("completed_tasks", 0);
        totalTasks = json.optInt("total_tasks", 0);
        // Java evaluates the fallback even when percent_progress is present. It uses integer
        // division, so 3 of 4 gives 75 and 2 of 3 gives 66, while 0 total tasks gives 0 instead of
        // a division by zero.
        percentProgress = json.optInt("percent_progress", totalTasks == 0 ? 0 : completedTasks * 100 / totalTasks);
        ReadingLevelIconBean level = null;
        JSONObject levelJson = json.optJSONObject("current_reading_level");
        if (levelJson != null) {
            try {
                // A level object that ReadingLevelIconBean rejects becomes null, so it does not
                // fail the whole progress.
                level = new ReadingLevelIconBean(levelJson);
            } catch (OyoException.JsonException e) {
                level = null;
            }
        }
        currentReadingLevel = level;
    }

    public int getPercentProgress() {
        return percentProgress;
    }

    public int getCompletedTasks() {
        return completedTasks;
    }

    public int getTotalTasks() {
        return totalTasks;
    }

    public ReadingLevelIconBean getCurrentReadingLevel() {
        return currentReadingLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(percentProgress);
        dest.writeInt(completedTasks);
        dest.writeInt(totalTasks);
        // A null level is written as null and is read back as null by readParcelable.
        dest.writeParcelable(currentReadingLevel, flags);
    }

    private IntermediateLevelUpProgress(Parcel in) {
        // Same order as writeToParcel: percent, completed, total, level.
        percentProgress = in.readInt();
        completedTasks = in.readInt();
        totalTasks = in.readInt();
        currentReadingLevel = in.readParcelable(ReadingLevelIconBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<IntermediateLevelUpProgress> CREATOR = new Parcelable.Creator<IntermediateLevelUpProgress>() {
        public IntermediateLevelUpProgress createFromParcel(Parcel in) {
            return new IntermediateLevelUpProgress(in);
        }

        public IntermediateLevelUpProgress[] newArray(int size) {
            return new IntermediateLevelUpProgress[size];
        }
    };
}

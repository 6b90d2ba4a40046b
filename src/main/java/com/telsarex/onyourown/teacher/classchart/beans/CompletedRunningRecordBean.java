/*
 * Holds one completed running record assignment: title, assignment id, level, the added, completed
 * and reviewed times as strings, and background and border colors. It is built from a JSON object
 * where every key, including the "colors" object, is required. It is passed between components as
 * a Parcelable of eight strings.
 */
package com.telsarex.onyourown.teacher.classchart.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletedRunningRecordBean implements Parcelable {

    public String title;

    public String assignmentId;

    public String addedDate;

    public String completedDate;

    public String reviewedDate;

    public String level;

    // from the "colors" object
    public String colorBg;
    public String colorBorder;

    public CompletedRunningRecordBean(JSONObject jsonObject) throws OyoException.JsonException {
        try {
            // getString throws on any missing key, so one absent field fails the whole record as
            // OyoException.JsonException; the dates stay as raw strings.
            title = jsonObject.getString("title");
            assignmentId = jsonObject.getString("student_assignment_id");
            addedDate = jsonObject.getString("added_at");
            completedDate = jsonObject.getString("completed_at");
            reviewedDate = jsonObject.getString("reviewed_at");
            level = jsonObject.getString("level");
            colorBg = jsonObject.getJSONObject("colors").getString("bg");
            colorBorder = jsonObject.getJSONObject("colors").getString("border");

        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Eight strings in a fixed order; the Parcel constructor reads them in the same order, so
        // a new field must be added to both.
        out.writeString(title);
        out.writeString(assignmentId);
        out.writeString(addedDate);
        out.writeString(completedDate);
        out.writeString(reviewedDate);
        out.writeString(level);
        out.writeString(colorBg);
        out.writeString(colorBorder);

    }

    /**
     * Private: instances come only from JSON or from CREATOR.
     */
    private CompletedRunningRecordBean(Parcel in) {
        title = in.readString();
        assignmentId = in.readString();
        addedDate = in.readString();
        completedDate = in.readString();
        reviewedDate = in.readString();
        level = in.readString();
        colorBg = in.readString();
        colorBorder = in.readString();
    }

    public static final Parcelable.Creator<CompletedRunningRecordBean> CREATOR
            = new Parcelable.Creator<CompletedRunningRecordBean>() {
        public final CompletedRunningRecordBean createFromParcel(Parcel in) {
            return new CompletedRunningRecordBean(in);
        }

        public final CompletedRunningRecordBean[] newArray(int size) {
            return new CompletedRunningRecordBean[size];
        }
    };


}

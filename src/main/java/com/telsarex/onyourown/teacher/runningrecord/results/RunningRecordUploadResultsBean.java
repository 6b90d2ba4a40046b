/*
 * Holds the scores returned after a running record is uploaded, built from a parsed JSON object or
 * restored from a Parcel. getBean checks the input type and hands it to the private JSON
 * constructor, which requires the two assignment fields and reads the rest as optional strings
 * left null when their key is absent. All metrics stay strings; the results fragment parses some
 * of them as integers when displaying them. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.telsarex.onyourown.teacher.runningrecord.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class RunningRecordUploadResultsBean implements Parcelable {

    /**
     * Both assignment fields are required; the JSON constructor fails without them.
     */
    public String assignmentId;
    public String assignmentAddedAt;

    /**
     * The metric fields are optional and are null when their JSON key is missing.
     */
    public String starsAwarded;
    public String wordsPerMinute;
    public String wordsCorrectPerMinute;
    public String accuracyRate;
    public String errorRate;
    public String selfCorrectionRate;
    public String retellSkillLevel;

    // Factory method to convert a parsed JSON object to a RunningRecordUploadResultsBean
    public static RunningRecordUploadResultsBean getBean(Object objJson) throws OyoException.JsonException {
        // Any input that is not a JSONObject, null included, throws a JsonException that carries
        // the object.
        if (objJson instanceof JSONObject)
            return new RunningRecordUploadResultsBean((JSONObject)objJson);
        else
            throw new OyoException.JsonException("Not a JSONObject", objJson);
    }

    private RunningRecordUploadResultsBean(JSONObject json) throws OyoException.JsonException {

        // All unmapped attributes are ignored.

        // Extract the required attributes
        try {
            // A missing required key raises JSONException, which is wrapped in
            // OyoException.JsonException so callers handle a single exception type.
            assignmentId = json.getString("student_assignment_id");
            assignmentAddedAt = json.getString("student_assignment_added_at");
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }

        // JSON keys differ from field names here: "score_awarded" fills starsAwarded and
        // "skill_level" fills retellSkillLevel.
        starsAwarded = json.optString("score_awarded", null);
        wordsPerMinute = json.optString("wpm_count", null);
        wordsCorrectPerMinute = json.optString("wcpm_count", null);
        accuracyRate = json.optString("accuracy_rate", null);
        errorRate = json.optString("error_rate", null);
        selfCorrectionRate = json.optString("self_correction_rate", null);
        retellSkillLevel = json.optString("skill_level", null);
    }

    /**
     * Leaves every field null.
     */
    public RunningRecordUploadResultsBean() {
        //Empty
    }

    // Start Helper material
    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // sequence; adding a field means changing both.
        dest.writeString(assignmentId);
        dest.writeString(assignmentAddedAt);
        dest.writeString(starsAwarded);
        dest.writeString(wordsPerMinute);
        dest.writeString(wordsCorrectPerMinute);
        dest.writeString(accuracyRate);
        dest.writeString(errorRate);
        dest.writeString(selfCorrectionRate);
        dest.writeString(retellSkillLevel);
    }

    /**
     * Android uses this static CREATOR to rebuild beans from a Parcel.
     */
    public static final Parcelable.Creator<RunningRecordUploadResultsBean> CREATOR = new Parcelable.Creator<RunningRecordUploadResultsBean>() {

        @Override
        public RunningRecordUploadResultsBean createFromParcel(Parcel source) {
            return new RunningRecordUploadResultsBean(source);
        }

        @Override
        public RunningRecordUploadResultsBean[] newArray(int size) {
            // The array's entries start out null.
            return new RunningRecordUploadResultsBean[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch would shift values
     * into the wrong fields.
     */
    private RunningRecordUploadResultsBean(Parcel in) {
        assignmentId = in.readString();
        assignmentAddedAt = in.readString();
        starsAwarded = in.readString();
        wordsPerMinute = in.readString();
        wordsCorrectPerMinute = in.readString();
        accuracyRate = in.readString();
        errorRate = in.readString();
        selfCorrectionRate = in.readString();
        retellSkillLevel = in.readString();
    }
}

/*
 * Carries the placement test details from the server's JSON into the fragments. populateFromJson
 * fills it from the response, and the Parcelable half lets the launch and wrapper fragments pass
 * it in arguments and saved state. hasTest decides which of the launch screen's two button actions
 * appears. The deployment, assignment and area strings are what the wrapper sends when the test
 * reports completion.
 */
package com.telsarex.onyourown.student.readinglevelplacement;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;

import org.json.JSONObject;

/**
 * The student's reading level placement test: the message the launch screen shows, the test's
 * page and the worksheet activity whose completion records it. A placement with no test page left
 * (already taken) only sends the student on to read.
 */
public class ReadingLevelPlacementBean implements LazJsonBean, Parcelable {
    public String message;
    public String contentLocation;
    public String resourceDeploymentId;
    public String studentAssignmentId;
    public String applicationArea;

    public ReadingLevelPlacementBean() {
    }

    @Override
    public void populateFromJson(JSONObject json, Object... args) throws LazException.LazJsonException {
        // optString yields an empty string for a missing key, so no field is null after this; a
        // missing content_location therefore reads as having no test.
        message = json.optString("message");
        contentLocation = json.optString("content_location");
        resourceDeploymentId = json.optString("resource_deployment_id");
        studentAssignmentId = json.optString("student_assignment_id");
        applicationArea = json.optString("application_area");
    }

    /**
     * Null and empty both count as no test, so a bean made with the default constructor has none.
     */
    public boolean hasTest() {
        return contentLocation != null && !contentLocation.isEmpty();
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them; any mismatch would
     * shift values into the wrong fields.
     */
    protected ReadingLevelPlacementBean(Parcel in) {
        message = in.readString();
        contentLocation = in.readString();
        resourceDeploymentId = in.readString();
        studentAssignmentId = in.readString();
        applicationArea = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(contentLocation);
        dest.writeString(resourceDeploymentId);
        dest.writeString(studentAssignmentId);
        dest.writeString(applicationArea);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract needs this static field, named CREATOR, to rebuild beans and bean
     * arrays from a parcel.
     */
    public static final Creator<ReadingLevelPlacementBean> CREATOR = new Creator<ReadingLevelPlacementBean>() {
        @Override
        public ReadingLevelPlacementBean createFromParcel(Parcel in) {
            return new ReadingLevelPlacementBean(in);
        }

        @Override
        public ReadingLevelPlacementBean[] newArray(int size) {
            return new ReadingLevelPlacementBean[size];
        }
    };
}

/*
 * Holds one science action option, passed through Android Parcels. Built from a null JSON object,
 * it becomes a placeholder that marks no assignment.
 */
package com.telsarex.onyourown.teacher.classchart.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.Util;

import org.json.JSONObject;

public class ScienceActionOptionBean implements Parcelable {
    public String unit;
    public String stage;
    public boolean isTurnedOn;
    public boolean isUnassigned;
    public String description;
    public String assignmentName;

    /**
     * A null object produces an unassigned bean with empty strings and isTurnedOn false. optString
     * also gives empty strings for missing keys, so isUnassigned is the only way to tell this
     * placeholder from an option whose fields are all empty.
     */
    ScienceActionOptionBean(final JSONObject jo) {
        if (jo != null) {
            unit = jo.optString("unit");
            stage = jo.optString("stage");
            isTurnedOn = Util.optBoolean(jo, "active");
            description = jo.optString("description");
            assignmentName = jo.optString("assignment_name");
            isUnassigned = false;
        }
        else {
            unit = "";
            stage = "";
            isTurnedOn = false;
            description = "";
            assignmentName = "";
            isUnassigned = true;
        }
    }

    /**
     * Leaves the strings null and both flags false, unlike the null-JSON path, which sets empty
     * strings and isUnassigned to true.
     */
    public ScienceActionOptionBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(unit);
        out.writeString(stage);
        // Both flags share one two-element array, isTurnedOn first and isUnassigned second. The
        // Parcel constructor reads them back by the same positions.
        out.writeBooleanArray(new boolean[] {
            isTurnedOn,
            isUnassigned
        });
        out.writeString(description);
        out.writeString(assignmentName);
    }

    private ScienceActionOptionBean(final Parcel in) {
        unit = in.readString();
        stage = in.readString();
        final boolean[] booleanValues = new boolean[2];
        in.readBooleanArray(booleanValues);
        isTurnedOn = booleanValues[0];
        isUnassigned = booleanValues[1];
        description = in.readString();
        assignmentName = in.readString();
    }

    public static final Parcelable.Creator<ScienceActionOptionBean> CREATOR = new Parcelable.Creator<ScienceActionOptionBean>() {
        @Override
        public final ScienceActionOptionBean createFromParcel(final Parcel in) {
            return new ScienceActionOptionBean(in);
        }

        @Override
        public final ScienceActionOptionBean[] newArray(final int size) {
            return new ScienceActionOptionBean[size];
        }
    };
}

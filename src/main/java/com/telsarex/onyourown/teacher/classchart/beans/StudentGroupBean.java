/*
 * Represents a student group by id and name, built from JSON, copied from another group, or
 * restored from a Parcel. Equality and hashing use the id alone. compareForListSorting orders
 * groups by name, treating names that differ only in their digits as members of one numbered
 * series.
 */
package com.telsarex.onyourown.teacher.classchart.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown.teacher.TeacherModeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentGroupBean implements Parcelable {
    public String id;
    public String groupName;

    /**
     * Both the id and name keys are required; a missing one raises a JsonException.
     */
    public StudentGroupBean(JSONObject groupObj) throws OyoException.JsonException {
        try {
            id = groupObj.getString("id");
            groupName = groupObj.getString("name");
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    // Deep copy constructor - This needs to be updated if/when StudentGroupBean changes to contain
    // members, or be derived from another class, that contain other collections, or classes that
    // are not immutable and/or final
    public StudentGroupBean(StudentGroupBean original) {
        id = original.id;
        groupName = original.groupName;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(groupName);
    }

    public static final Creator<StudentGroupBean> CREATOR = new Creator<StudentGroupBean>() {
        @Override public StudentGroupBean createFromParcel(Parcel source) {
            return new StudentGroupBean(source);
        }
        @Override public StudentGroupBean[] newArray(int size) {
            return new StudentGroupBean[size];
        }
    };

    /**
     * Reads id then groupName, matching the order in writeToParcel.
     */
    private StudentGroupBean(Parcel parcel) {
        id = parcel.readString();
        groupName = parcel.readString();
    }

    // Equals and sorting

    @Override
    public boolean equals(Object obj) {
        // Two groups with the same id are equal even when their names differ.
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        StudentGroupBean that = (StudentGroupBean) obj;

        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        // Hashes only the id, to stay consistent with equals; a null id hashes to 0.
        int result = (id != null ? id.hashCode() : 0);
        return result;
    }

    /**
     * Returns a negative, zero or positive value like a comparator, but takes an Object; null or
     * any object that is not a StudentGroupBean compares as 0.
     */
    public int compareForListSorting (Object obj) {
        boolean areGroupNamesRoughlyTheSame;
        String thisGroupNamePartOne;
        String thatGroupNamePartOne;
        StudentGroupBean that;

        if (obj != null && obj instanceof StudentGroupBean) {
            that = (StudentGroupBean)obj;

            // Names that differ only in their digits are ordered by their number
            thisGroupNamePartOne = this.groupName.replaceAll("\\d","");
            thatGroupNamePartOne = that.groupName.replaceAll("\\d","");

            areGroupNamesRoughlyTheSame = thisGroupNamePartOne.equalsIgnoreCase(thatGroupNamePartOne);

            if (areGroupNamesRoughlyTheSame) {
                // The result is the difference between the numbers
                // TeacherModeUtils.extractIntFromString gives for the two full names. Removing
                // digits keeps spaces, so "Group 2" and "group 10" become "Group " and "group ",
                // which match ignoring case.
                return TeacherModeUtils.extractIntFromString(this.groupName) - TeacherModeUtils.extractIntFromString(that.groupName);
            } else {
                // Otherwise a case-sensitive String.compareTo on the full names decides, so "Blue"
                // sorts before "apple" because uppercase letters precede lowercase ones.
                return this.groupName.compareTo(that.groupName);
            }

        } else {
            return 0;
        }
    }
}

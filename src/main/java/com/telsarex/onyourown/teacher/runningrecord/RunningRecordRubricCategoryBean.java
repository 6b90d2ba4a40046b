/*
 * Holds one retelling-rubric category, built from a JSON object with three required string keys.
 * It is passed between Android components as a Parcelable that writes and reads id, name and
 * description in the same order. Two categories are equal when name and description match,
 * whatever their ids.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class RunningRecordRubricCategoryBean implements Parcelable {
    public String id;                   // retelling_rubric_id
    public String name;                 // retelling_rubric_name
    public String description;          // retelling_rubric_description

    /**
     * getString throws when a key is missing or null, and that error is rethrown wrapped in
     * OyoException.JsonException, so a partly filled bean is never returned.
     */
    RunningRecordRubricCategoryBean(JSONObject json) throws OyoException.JsonException {
        try {
            this.id = json.getString("retelling_rubric_id");
            this.name = json.getString("retelling_rubric_name");
            this.description = json.getString("retelling_rubric_description");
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
        // The write order must match the reads in the Parcel constructor, or the fields come back
        // swapped.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
    }

    public static final Parcelable.Creator<RunningRecordRubricCategoryBean> CREATOR = new Parcelable.Creator<RunningRecordRubricCategoryBean>() {
        public RunningRecordRubricCategoryBean createFromParcel(Parcel in) {
            return new RunningRecordRubricCategoryBean(in);
        }

        public RunningRecordRubricCategoryBean[] newArray(int size) {
            return new RunningRecordRubricCategoryBean[size];
        }
    };

    private RunningRecordRubricCategoryBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
    }

    @Override
    public boolean equals(Object object) {
        boolean equals = false;
        // id takes no part in the comparison, so two categories with different ids but the same
        // name and description are equal.
        if (object != null && object instanceof RunningRecordRubricCategoryBean) {
            RunningRecordRubricCategoryBean teacherStudentBean = (RunningRecordRubricCategoryBean)object;
            equals = this.name.equals(teacherStudentBean.name) &&
                     this.description.equals(teacherStudentBean.description);
        }

        return equals;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal beans get equal hashes. With both null the
        // hash is 31, then 31 * 31 = 961.
        int hash = 31 + (name == null ? 0 : name.hashCode());         hash = 31 * hash + (description == null ? 0 : description.hashCode());

        return hash;
    }
}

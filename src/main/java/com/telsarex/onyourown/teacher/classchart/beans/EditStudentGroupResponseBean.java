/*
 * Parses the teacher group list returned after a student group edit into StudentGroupBean objects,
 * and compares instances by that list. The bean is Parcelable so it can travel between Android
 * components. makeBean type-checks raw parser output before calling the public JSON constructor.
 * writeToParcel and the private Parcel constructor are a matched pair that write and read the
 * single list.
 */
package com.telsarex.onyourown.teacher.classchart.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditStudentGroupResponseBean implements Parcelable {

    public List<StudentGroupBean> updatedListOfTeacherGroups;

    /**
     * Anything that is not a JSONObject, null included, is rejected before parsing, so the
     * constructor never sees a wrong type.
     */
    public static EditStudentGroupResponseBean makeBean(final Object json) throws OyoException.JsonException {
        if (!(json instanceof JSONObject)) {
            throw new OyoException.JsonException("Not a JSONObject", json);
        }

        final JSONObject jo = (JSONObject) json;
        return new EditStudentGroupResponseBean(jo);
    }

    public EditStudentGroupResponseBean(final JSONObject jo) throws OyoException.JsonException {
        try {
            // The teacher_group_list key must exist and hold an array, and each element must be an
            // object. Otherwise the JSONException is rewrapped as a JsonException below, and
            // because the constructor throws, no partially filled bean is returned.
            final JSONArray tempTeacherGroups = jo.getJSONArray("teacher_group_list");

            updatedListOfTeacherGroups = new ArrayList<StudentGroupBean>();
            for (int i = 0; i < tempTeacherGroups.length(); i++) {
                updatedListOfTeacherGroups.add(new StudentGroupBean(tempTeacherGroups.getJSONObject(i)));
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
        out.writeList(updatedListOfTeacherGroups);
    }

    private EditStudentGroupResponseBean(final Parcel in) {
        updatedListOfTeacherGroups = new ArrayList<StudentGroupBean>();
        in.readList(updatedListOfTeacherGroups, StudentGroupBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<EditStudentGroupResponseBean> CREATOR = new Parcelable.Creator<EditStudentGroupResponseBean>() {
        @Override
        public final EditStudentGroupResponseBean createFromParcel(final Parcel in) {
            return new EditStudentGroupResponseBean(in);
        }

        @Override
        public final EditStudentGroupResponseBean[] newArray(final int size) {
            return new EditStudentGroupResponseBean[size];
        }
    };

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final EditStudentGroupResponseBean that = (EditStudentGroupResponseBean) o;

        // Two beans are equal when their lists hold equal StudentGroupBean elements in the same
        // order, since List.equals compares position by position.
        return updatedListOfTeacherGroups.equals(that.updatedListOfTeacherGroups);
    }

}

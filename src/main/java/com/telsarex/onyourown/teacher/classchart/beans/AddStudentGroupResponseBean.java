/*
 * Parses a JSON reply holding a newly created student group and the teacher's full group list into
 * StudentGroupBean objects, and passes them between components as a Parcelable. makeBean accepts
 * only a JSONObject; the constructor needs both keys, and any JSONException becomes an
 * OyoException.JsonException.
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

public class AddStudentGroupResponseBean implements Parcelable {
    public StudentGroupBean createdGroupBean;
    public List<StudentGroupBean> updatedListOfTeacherGroups;

    /**
     * Any other type, including null, fails with the offending value attached.
     */
    public static AddStudentGroupResponseBean makeBean(Object json) throws OyoException.JsonException {
        if (json instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)json;
            return new AddStudentGroupResponseBean(jsonObject);
        } else {
            throw new OyoException.JsonException("Not a JSONObject", json);
        }
    }

    public AddStudentGroupResponseBean(JSONObject jsonObject) throws OyoException.JsonException {
        try {
            // The list is read before the group, so a missing "teacher_group_list" fails before
            // "group_added" is looked at.
            JSONArray updatedTeacherGroupArray = jsonObject.getJSONArray("teacher_group_list");
            createdGroupBean = new StudentGroupBean(jsonObject.getJSONObject("group_added"));
            updatedListOfTeacherGroups = new ArrayList<StudentGroupBean>();
            for (int i = 0; i< updatedTeacherGroupArray.length(); i++){
                updatedListOfTeacherGroups.add( new StudentGroupBean(updatedTeacherGroupArray.getJSONObject(i)));
            }
        }catch (JSONException e){
            throw new OyoException.JsonException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Group first, then list; the Parcel constructor reads them in the same order.
        out.writeParcelable(createdGroupBean, 0);
        out.writeList(updatedListOfTeacherGroups);
    }

    @SuppressWarnings("unchecked")
    private AddStudentGroupResponseBean(Parcel in) {
        createdGroupBean = in.readParcelable(StudentGroupBean.class.getClassLoader());
        updatedListOfTeacherGroups = new ArrayList<StudentGroupBean>();
        in.readList(updatedListOfTeacherGroups, StudentGroupBean.class.getClassLoader());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        AddStudentGroupResponseBean that = (AddStudentGroupResponseBean) obj;

        // Equality looks only at the created group, not the group list, which matches hashCode.
        return createdGroupBean.equals(that.createdGroupBean);
    }

    @Override
    public int hashCode() {
        return createdGroupBean != null ? createdGroupBean.hashCode() : 0;
    }

    public static final Parcelable.Creator<AddStudentGroupResponseBean> CREATOR
            = new Parcelable.Creator<AddStudentGroupResponseBean>() {
        public final AddStudentGroupResponseBean createFromParcel(Parcel in) {
            return new AddStudentGroupResponseBean(in);
        }

        public final AddStudentGroupResponseBean[] newArray(int size) {
            return new AddStudentGroupResponseBean[size];
        }
    };
}

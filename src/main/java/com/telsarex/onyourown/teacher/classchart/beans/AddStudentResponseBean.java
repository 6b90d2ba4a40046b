/*
 * Parses the reply to adding a student: the refreshed class chart student list, the id of the
 * student just added, and the classroom-full and add-enabled flags. Student entries are built with
 * TeacherClassChartStudentBean.makeStudentBean, and the result can be passed on as a Parcelable.
 */
package com.telsarex.onyourown.teacher.classchart.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.Util;
import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddStudentResponseBean implements Parcelable {
    public List<TeacherClassChartStudentBean> updatedStudentList;
    public String addedStudentId;
    public boolean isClassroomFull;
    public boolean isAddStudentEnabled;

    public static AddStudentResponseBean makeBean(Object json) throws OyoException.JsonException {
        if (json instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)json;
            return new AddStudentResponseBean(jsonObject);
        } else {
            throw new OyoException.JsonException("Not a JSONObject", json);
        }
    }

    private AddStudentResponseBean(JSONObject jsonObject) throws OyoException.JsonException {
        try{
            // "student_list" and "current_student_id" are required and throw if absent; the two
            // flags go through Util.optBoolean.
            JSONArray updatedStudentListArray = jsonObject.getJSONArray("student_list");
            updatedStudentList = new ArrayList<TeacherClassChartStudentBean>();
            for(int i =0 ;i<updatedStudentListArray.length();i++) {
                // entries without "student_info" (or with a null one) are skipped
                if (updatedStudentListArray.getJSONObject(i).has("student_info") &&
                        !updatedStudentListArray.getJSONObject(i).isNull("student_info")) {
                    // Example: four entries, one with "student_info": null, yield three student
                    // beans.
                    TeacherClassChartStudentBean studentBean = TeacherClassChartStudentBean.makeStudentBean(
                            updatedStudentListArray.getJSONObject(i));
                    updatedStudentList.add(studentBean);
                }
            }
            addedStudentId = jsonObject.getString("current_student_id");
            isClassroomFull = Util.optBoolean(jsonObject, "classroom_full");
            isAddStudentEnabled = Util.optBoolean(jsonObject, "add_student_enabled");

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
        // The order is list, id, then a two-flag array; the Parcel constructor reads in the same
        // order and allocates length 2.
        out.writeList(updatedStudentList);
        out.writeString(addedStudentId);
        out.writeBooleanArray(new boolean[]{isClassroomFull, isAddStudentEnabled});
    }

    @SuppressWarnings("unchecked")
    private AddStudentResponseBean(Parcel in) {
        updatedStudentList = new ArrayList<TeacherClassChartStudentBean>();
        in.readList(updatedStudentList, TeacherClassChartStudentBean.class.getClassLoader());
        addedStudentId = in.readString();
        boolean[] classroom_full = new boolean[2];
        in.readBooleanArray(classroom_full);
        isClassroomFull = classroom_full[0];
        isAddStudentEnabled = classroom_full[1];
    }

    public static final Parcelable.Creator<AddStudentResponseBean> CREATOR
            = new Parcelable.Creator<AddStudentResponseBean>() {
        public final AddStudentResponseBean createFromParcel(Parcel in) {
            return new AddStudentResponseBean(in);
        }

        public final AddStudentResponseBean[] newArray(int size) {
            return new AddStudentResponseBean[size];
        }
    };
}

/*
 * Builds a class chart, made of the student list plus the teacher's names and picture URL, from a
 * JSON object and parcels it. getClassChartBean checks the input type and delegates to the
 * JSONObject constructor. That constructor parses student_list through
 * ClassChartStudentBean.getList and copies the teacher_info fields into a TeacherBean. When
 * parceled, the teacher is flattened into four strings and rebuilt from them in the same order.
 */
package com.telsarex.onyourown.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassChartBean implements Parcelable {
    public List<ClassChartStudentBean> students;
    public TeacherBean teacher;

    /**
     * teacher is created in every constructor, so the parse and parcel code can assign its fields
     * without a null check.
     */
    public ClassChartBean() {
        teacher = new TeacherBean();
    }

    public ClassChartBean(JSONObject object) throws JsonException {
        teacher = new TeacherBean();
        try {
            // student_list and teacher_info are both required: getJSONArray and getJSONObject
            // throw when a key is missing, and that surfaces as JsonException.
            students = ClassChartStudentBean.getList(object.getJSONArray("student_list"));

            JSONObject teacherObj = object.getJSONObject("teacher_info");
            if (teacherObj != null) {
                // optString with a null fallback leaves a field null when its key is absent,
                // rather than storing an empty string.
                teacher.firstName = teacherObj.optString("first_name", null);
                teacher.lastName = teacherObj.optString("last_name", null);
                teacher.userName = teacherObj.optString("user_name", null);
                teacher.picUrl = teacherObj.optString("pic_url", null);
            }
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public static ClassChartBean getClassChartBean(Object object) throws JsonException {
        if (object instanceof JSONObject) {
            JSONObject obj = (JSONObject) object;
            return new ClassChartBean(obj);
        } else {
            throw new JsonException("Not a JSONObject", object);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Students go first, then the four teacher strings; the Parcel constructor reads them back
        // in that order.
        dest.writeList(students);
        dest.writeString(teacher.firstName);
        dest.writeString(teacher.lastName);
        dest.writeString(teacher.userName);
        dest.writeString(teacher.picUrl);
    }

    private ClassChartBean(Parcel in) {
        teacher = new TeacherBean();
        students = new ArrayList<ClassChartStudentBean>();
        in.readList(students, ClassChartStudentBean.class.getClassLoader());
        teacher.firstName = in.readString();
        teacher.lastName = in.readString();
        teacher.userName = in.readString();
        teacher.picUrl = in.readString();
    }

    public static final Parcelable.Creator<ClassChartBean> CREATOR = new Parcelable.Creator<ClassChartBean>() {
        public ClassChartBean createFromParcel(Parcel in) {
            return new ClassChartBean(in);
        }

        public ClassChartBean[] newArray(int size) {
            return new ClassChartBean[size];
        }
    };
}

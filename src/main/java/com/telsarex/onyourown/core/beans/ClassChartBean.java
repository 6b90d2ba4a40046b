/*
 * Fills a class chart from the JSON of url_class_chart and carries it across a Parcel.
 * populateFromJson requires student_list and turns failures parsing it into LazJsonException;
 * teacher_info, classroom_list and the remaining keys are optional. writeToParcel and the private
 * Parcel constructor must keep the same field order, since the Parcel holds no names.
 */
package com.telsarex.onyourown.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A teacher's class chart (url_class_chart): the teacher, the classrooms, the chosen classroom's
 * seats and the class's settings. With several classrooms and none chosen, the seats are empty.
 */
public class ClassChartBean implements Parcelable, LazJsonBean {
    public List<ClassChartStudentBean> students = new ArrayList<>();
    public List<ClassChartClassroomBean> classrooms = new ArrayList<>();
    public TeacherBean teacher;
    public String classroomId;
    public boolean offlineModeEnabled;
    public boolean espanolTranslationEnabled;

    public ClassChartBean() {
    }

    @Override
    public void populateFromJson(JSONObject json, Object... args) throws LazException.LazJsonException {
        try {
            // getJSONArray throws when student_list is missing or is not an array, so the whole
            // chart fails instead of showing no seats.
            students = ClassChartStudentBean.getList(json.getJSONArray("student_list"));
            JSONObject teacherObj = json.optJSONObject("teacher_info");
            // Without teacher_info the teacher stays null, or keeps a value set earlier on this
            // bean.
            if (teacherObj != null) {
                teacher = new TeacherBean();
                teacher.populateFromJson(teacherObj);
            }
        } catch (JSONException e) {
            throw new LazException.LazJsonException(e);
        }
        // This sits outside the try because getList throws LazJsonException itself; a missing
        // classroom_list gives an empty list.
        classrooms = ClassChartClassroomBean.getList(json.optJSONArray("classroom_list"));
        classroomId = json.optString("classroom_id", null);
        offlineModeEnabled = json.optBoolean("offline_mode_enabled", false);
        espanolTranslationEnabled = json.optBoolean("espanol_translation_enabled", false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(students);
        dest.writeTypedList(classrooms);
        dest.writeParcelable(teacher, flags);
        dest.writeString(classroomId);
        // Booleans travel as 1 or 0, and the reader treats any non-zero int as true.
        dest.writeInt(offlineModeEnabled ? 1 : 0);
        dest.writeInt(espanolTranslationEnabled ? 1 : 0);
    }

    private ClassChartBean(Parcel in) {
        // readTypedList fills the lists that the field initializers already created, since those
        // run before this body.
        in.readTypedList(students, ClassChartStudentBean.CREATOR);
        in.readTypedList(classrooms, ClassChartClassroomBean.CREATOR);
        teacher = in.readParcelable(TeacherBean.class.getClassLoader());
        classroomId = in.readString();
        offlineModeEnabled = in.readInt() != 0;
        espanolTranslationEnabled = in.readInt() != 0;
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

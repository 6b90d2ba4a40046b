/*
 * Holds the result of a student classroom update: the classroom id now assigned and, when the
 * response has one, a refreshed list of classrooms. getBean checks that the raw response is a
 * JSONObject and then builds the bean from its "classroom_id" and "classroom_list" fields. The
 * Parcel constructor and writeToParcel carry the same two fields, in the same order, so the bean
 * can travel in a Bundle.
 */
package com.telsarex.onyourown.teacher.studentinfo.classroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown.core.beans.ClassChartClassroomBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentClassroomDataListBean implements Parcelable{
    public String classroomId;
    public List<ClassChartClassroomBean> updatedClassroomList;

    private StudentClassroomDataListBean(JSONObject inObject) throws OyoException.JsonException {
        try {
            // A missing "classroom_id" gives an empty string rather than null.
            classroomId = inObject.optString("classroom_id", "");
            JSONArray classroomListArray = inObject.optJSONArray("classroom_list");
            // Without a "classroom_list" array the list stays null, while the Parcel constructor
            // always creates a list.
            if (classroomListArray != null) {
                updatedClassroomList = ClassChartClassroomBean.getList(classroomListArray);
            }
        } catch (LazException.LazJsonException e){
            e.printStackTrace();
            // A failure while parsing the list is rethrown as the app's JSON exception, carrying
            // the whole input object.
            throw new OyoException.JsonException("Invalid classroom_list", inObject);
        }
    }

    /**
     * Rejects anything that is not a JSONObject, including null, because instanceof is false for
     * null.
     */
    public static StudentClassroomDataListBean getBean (Object inStudentClassroomDataList) throws OyoException.JsonException {
        if (!(inStudentClassroomDataList instanceof JSONObject))
            throw new OyoException.JsonException("Not a JSONObject", inStudentClassroomDataList);
        JSONObject studentClassroomDataListObject = (JSONObject) inStudentClassroomDataList;
        return new StudentClassroomDataListBean(studentClassroomDataListObject);
    }

    public static final Parcelable.Creator<StudentClassroomDataListBean> CREATOR
            = new Parcelable.Creator<StudentClassroomDataListBean>() {
        public StudentClassroomDataListBean createFromParcel(Parcel in) {
            return new StudentClassroomDataListBean(in);
        }

        public StudentClassroomDataListBean[] newArray(int size) {
            return new StudentClassroomDataListBean[size];
        }
    };

    public StudentClassroomDataListBean(Parcel in) {
        classroomId = in.readString();
        updatedClassroomList = new ArrayList<ClassChartClassroomBean>();
        // Reads in the order writeToParcel writes, id string first and then the list, so changing
        // one order without the other breaks unparcelling.
        in.readList(updatedClassroomList, ClassChartClassroomBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classroomId);
        dest.writeList(updatedClassroomList);
    }
}

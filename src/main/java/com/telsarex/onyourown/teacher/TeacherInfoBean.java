/*
 * Holds a teacher's profile, classrooms, students, shared teachers, student groups and
 * menu-derived flags, filled from a JSON response by populateFromJson and passed between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor must keep the same
 * field order, since the Parcel carries no names. The helper methods answer questions over the
 * classroom list, and each of them handles a null classrooms list.
 */
package com.telsarex.onyourown.teacher;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown.core.beans.ClassChartClassroomBean;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.classchart.beans.SharedTeacherBean;
import com.telsarex.onyourown.teacher.studentinfo.studentgroups.StudentGroupBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherInfoBean implements LazJsonBean, Parcelable {


    public String firstName;
    public String lastName;
    public String userName;
    public String picUrl;
    public String id;
    public List<ClassChartClassroomBean> classrooms;
    public List<TeacherClassChartStudentBean> students;
    public List<String> activeStudentList;
    public List<StudentGroupBean> studentGroupList;
    /**
     * The first two flags come from menu item names; isClassroomFull and isAddStudentEnabled come
     * from optional JSON booleans.
     */
    public boolean hasHeadsproutPreview;
    public boolean hasEditProfileView;
    public List<SharedTeacherBean> sharedTeacherList;
    public boolean isClassroomFull;
    public boolean isAddStudentEnabled;

    @Override
    public void populateFromJson(JSONObject json, Object[] params) throws LazException.LazJsonException {
        // Keys read with getString, getJSONObject or getJSONArray are required; a missing one
        // throws JSONException, which is caught and printed, so fields assigned before it keep
        // their new values and the rest keep their old ones. None of the three caught exception
        // types reaches the caller.
        try {
            JSONObject teacherInfo = json.getJSONObject("teacher_info");
            firstName = teacherInfo.getString("first_name");
            lastName = teacherInfo.getString("last_name");
            userName = teacherInfo.getString("username");
            picUrl = teacherInfo.getString("pic_url");
            id = teacherInfo.getString("member_id");
            // classroom_list is optional. Without it classrooms keeps its old value, which may
            // be null.
            JSONArray classroomList = json.optJSONArray("classroom_list");
            if(classroomList !=null) {
                classrooms = ClassChartClassroomBean.getList(classroomList);
            }
            students = TeacherClassChartStudentBean.getList(json.getJSONArray("student_list"));

            // Only each menu item's name is used. The two flags below are set to true on an exact
            // name match and are never set back to false here, so a bean populated twice keeps an
            // earlier true.
            List<String> menuNames = new ArrayList<String>();
            JSONArray menu = json.getJSONArray("menu_items");
            for (int i = 0; i < menu.length(); i++) {
                JSONObject menuItem = menu.getJSONObject(i);
                String name = menuItem.getString("name");
                menuNames.add(name);
            }

            if (menuNames.contains("Headsprout Episodes")){
                hasHeadsproutPreview = true;
            }

            if (menuNames.contains("Edit Profile")) {
                hasEditProfileView = true;
            }

            // Both lists are replaced, not appended to, on each pass that reaches here; each
            // element is built from its JSON object by that bean's own constructor.
            sharedTeacherList = new ArrayList<SharedTeacherBean>();
            JSONArray sharedTeacherArray = json.getJSONArray("shared_teacher_list");
            for(int j = 0; j < sharedTeacherArray.length(); j++ ) {
                sharedTeacherList.add(new SharedTeacherBean(sharedTeacherArray.getJSONObject(j)));
            }

            studentGroupList = new ArrayList<StudentGroupBean>();
            JSONArray teacherGroupList = json.getJSONArray("teacher_group_list");
            for( int k = 0; k < teacherGroupList.length(); k++) {
                studentGroupList.add(new StudentGroupBean(teacherGroupList.getJSONObject(k)));
            }

            isClassroomFull = Util.optBoolean(json, "classroom_full");
            isAddStudentEnabled = Util.optBoolean(json, "add_student_enabled");

        } catch (LazException.LazJsonException e) {
            e.printStackTrace();
        } catch (OyoException.JsonException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(userName);
        dest.writeString(picUrl);
        dest.writeString(id);
        dest.writeList(classrooms);
        dest.writeList(students);
        dest.writeList(activeStudentList);
        dest.writeList(sharedTeacherList);
        dest.writeList(studentGroupList);
        // The four flags go as one boolean array after the five lists; the constructor below reads
        // them at the same position.
        boolean[] boolValues = {hasHeadsproutPreview, hasEditProfileView, isClassroomFull, isAddStudentEnabled};
        dest.writeBooleanArray(boolValues);
    }

    private TeacherInfoBean(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        userName = in.readString();
        picUrl = in.readString();
        id = in.readString();
        // Each list is created empty before reading, because readList adds into the list it is
        // given.
        classrooms = new ArrayList<ClassChartClassroomBean>();
        in.readList(classrooms, ClassChartClassroomBean.class.getClassLoader());
        students = new ArrayList<TeacherClassChartStudentBean>();
        in.readList(students, TeacherClassChartStudentBean.class.getClassLoader());
        activeStudentList = new ArrayList<String>();
        in.readList(activeStudentList, TeacherClassChartStudentBean.class.getClassLoader());
        sharedTeacherList = new ArrayList<SharedTeacherBean>();
        in.readList(sharedTeacherList, SharedTeacherBean.class.getClassLoader());
        studentGroupList = new ArrayList<StudentGroupBean>();
        in.readList(studentGroupList, StudentGroupBean.class.getClassLoader());
        // readBooleanArray needs an array of the written length, four, and fills it in the written
        // order: preview, edit profile, classroom full, add student enabled. The fields' starting
        // values are simply overwritten.
        boolean[] optionArray = {hasHeadsproutPreview, hasEditProfileView, isClassroomFull, isAddStudentEnabled};
        in.readBooleanArray(optionArray);
        hasHeadsproutPreview = optionArray[0];
        hasEditProfileView = optionArray[1];
        isClassroomFull = optionArray[2];
        isAddStudentEnabled = optionArray[3];
    }

    public static final Parcelable.Creator<TeacherInfoBean> CREATOR =
            new Parcelable.Creator<TeacherInfoBean>() {
                public TeacherInfoBean createFromParcel (Parcel in) {
                    return new TeacherInfoBean(in);
                }

                public TeacherInfoBean[] newArray(int size) {
                    return new TeacherInfoBean[size];
                }
            };

    public TeacherInfoBean(){}

    /**
     * With more than one classroom the answer is whether any classroom has a free seat, ignoring
     * the two flags: seatsAvailable 0 and 3 gives true, 0 and 0 gives false. With one or no
     * classroom it needs isAddStudentEnabled true and isClassroomFull false.
     */
    public boolean addStudentFabEnabled() {

        if(hasMultipleClassrooms()) {
            for(ClassChartClassroomBean classroom : classrooms) {
                if(classroom.seatsAvailable > 0) {
                    return true;
                }
            }
            return false;
        }

        return isAddStudentEnabled && !isClassroomFull;
    }

    /**
     * Names follow classroom list order; a null list gives an empty list, never null.
     */
    public List<String> getClassroomNamesList() {
        List<String> namesList = new ArrayList<String>();
        if (classrooms == null) {
            return namesList;
        }
        for(ClassChartClassroomBean bean : classrooms) {
            namesList.add(bean.classroomName);
        }
        return namesList;
    }

    public boolean hasMultipleClassrooms() {
        return(classrooms != null && classrooms.size() > 1);
    }

    /**
     * Returns the first classroom whose classroomId equals the given id, or null when none matches
     * or the list is null.
     */
    public ClassChartClassroomBean getClassroomBeanFromId(String classroomId) {
        if (classrooms == null) {
            return(null);
        }
        for (ClassChartClassroomBean bean : classrooms) {
            if (bean.classroomId.equals(classroomId)) {
                return(bean);
            }
        }
        return(null);
    }
}

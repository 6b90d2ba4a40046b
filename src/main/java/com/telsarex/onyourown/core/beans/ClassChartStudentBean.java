/*
 * Parses the seats of a class chart from JSON and carries them across a Parcel. The JSON
 * constructor accepts a student nested under student_info or at the top level and reads the
 * student fields only when an id key is present. It then derives classChartName through chartName;
 * the Parcel constructor derives it again instead of reading it. Seats compare equal by student id
 * and login icon.
 */
package com.telsarex.onyourown.core.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telsarex.lazlibrary.LazException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Objects;

/**
 * One seat of the class chart: its login icon and, when a student sits there, who it is and how
 * the student signs in. An empty seat has no student id.
 */
public class ClassChartStudentBean implements Parcelable {
    public String studentId;
    public String firstName;
    public String lastName;
    public String screenName;
    public String loginIcon;
    public String passwordOption;
    /** the name the chart shows: the screen name, else first and last name */
    public String classChartName;

    public ClassChartStudentBean() {
    }

    /**
     * Any entry that is not an object fails the whole list with LazJsonException.
     */
    public static ArrayList<ClassChartStudentBean> getList(JSONArray array) throws LazException.LazJsonException {
        ArrayList<ClassChartStudentBean> students = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                students.add(new ClassChartStudentBean(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new LazException.LazJsonException(e);
        }
        return students;
    }

    public ClassChartStudentBean(JSONObject object) throws JSONException {
        // A seat shaped as {"student_info": {...}} and a flat {...} seat parse the same way.
        JSONObject studentObj = object.has("student_info") ? object.getJSONObject("student_info") : object;
        loginIcon = studentObj.optString("login_icon", null);
        // Without rk_student_id or student_id the seat stays empty: all student fields,
        // passwordOption included, stay null, and only loginIcon is set.
        if (studentObj.has("rk_student_id") || studentObj.has("student_id")) {
            // rk_student_id wins when both keys are present; student_id is the fallback.
            studentId = studentObj.optString("rk_student_id", studentObj.optString("student_id", null));
            firstName = studentObj.optString("first_name", null);
            lastName = studentObj.optString("last_name", null);
            screenName = studentObj.optString("screen_name", null);
            passwordOption = studentObj.optString("password_option", "notspecified");
        }
        classChartName = chartName();
    }

    private String chartName() {
        // Example: a screen name of "" with first name "Sam" and last name null gives "Sam"; an
        // empty seat gives "".
        if (!TextUtils.isEmpty(screenName)) {
            return screenName;
        }
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    public String getDisplayName() {
        return classChartName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ClassChartStudentBean)) {
            return false;
        }
        ClassChartStudentBean other = (ClassChartStudentBean) o;
        // Two empty seats with the same login icon count as equal, since both student ids are
        // null.
        return Objects.equals(studentId, other.studentId) && Objects.equals(loginIcon, other.loginIcon);
    }

    @Override
    public int hashCode() {
        return Objects.hash(studentId, loginIcon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // classChartName is not written; the Parcel constructor rebuilds it with chartName after
        // reading the names.
        dest.writeString(studentId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(screenName);
        dest.writeString(loginIcon);
        dest.writeString(passwordOption);
    }

    private ClassChartStudentBean(Parcel source) {
        studentId = source.readString();
        firstName = source.readString();
        lastName = source.readString();
        screenName = source.readString();
        loginIcon = source.readString();
        passwordOption = source.readString();
        classChartName = chartName();
    }

    public static final Parcelable.Creator<ClassChartStudentBean> CREATOR = new Parcelable.Creator<ClassChartStudentBean>() {
        public ClassChartStudentBean createFromParcel(Parcel source) {
            return new ClassChartStudentBean(source);
        }

        public ClassChartStudentBean[] newArray(int size) {
            return new ClassChartStudentBean[size];
        }
    };
}

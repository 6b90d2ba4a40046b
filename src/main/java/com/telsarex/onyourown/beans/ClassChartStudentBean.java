/*
 * Parses each entry of a class chart's student list and parcels it. Every entry must carry a
 * student_info object with a login_icon. Only when it also has rk_student_id are the identity and
 * password fields read, so other entries keep login_icon and null everywhere else. getList maps a
 * JSONArray to a list of these beans, and the eight string fields are written to and read from a
 * Parcel in one fixed order.
 */
package com.telsarex.onyourown.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassChartStudentBean implements Parcelable {
    public String studentId;
    public String firstName;
    public String lastName;
    public String loginIcon;
    public String passwordOption;
    public String passwordText;
    public String passwordIcon1;
    public String passwordIcon2;

    public ClassChartStudentBean() {
    }

    /**
     * Input that is not a JSONArray raises JsonException. An element that is not an object, or
     * that lacks a required key, fails the whole list.
     */
    public static ArrayList<ClassChartStudentBean> getList(Object object) throws JsonException {
        ArrayList<ClassChartStudentBean> students = new ArrayList<ClassChartStudentBean>();
        try {
            if (object instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) object).length(); i++) {
                    students.add(new ClassChartStudentBean(((JSONArray) object).getJSONObject(i)));
                }
                return students;
            } else {
                throw new JsonException("Not a JSONArray", object);
            }
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public ClassChartStudentBean(JSONObject object) throws JsonException {
        try {
            JSONObject studentObj = object.getJSONObject("student_info");
            loginIcon = studentObj.getString("login_icon");

            // rk_student_id acts as the switch: when it is present, first_name, last_name and the
            // password text and icons become required and throw if absent.
            if (studentObj.has("rk_student_id")) {
                studentId = studentObj.getString("rk_student_id");
                firstName = studentObj.getString("first_name");
                lastName = studentObj.getString("last_name");
                // A missing password_option falls back to "notspecified" instead of failing.
                passwordOption = studentObj.optString("password_option", "notspecified");
                passwordText = studentObj.getString("password_text");
                passwordIcon1 = studentObj.getString("password_icon1");
                passwordIcon2 = studentObj.getString("password_icon2");
            }
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(studentId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(loginIcon);
        dest.writeString(passwordOption);
        dest.writeString(passwordText);
        dest.writeString(passwordIcon1);
        dest.writeString(passwordIcon2);
    }

    /**
     * Must read in the same order writeToParcel writes; null strings round-trip as null.
     */
    private ClassChartStudentBean(Parcel source) {
        studentId = source.readString();
        firstName = source.readString();
        lastName = source.readString();
        loginIcon = source.readString();
        passwordOption = source.readString();
        passwordText = source.readString();
        passwordIcon1 = source.readString();
        passwordIcon2 = source.readString();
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

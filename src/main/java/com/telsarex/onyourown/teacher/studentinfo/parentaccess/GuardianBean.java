/*
 * A parent or guardian record that can be built from a JSON object or a Parcel, or copied from
 * another bean. The JSON constructor requires the ids, permission, email and login count, but lets
 * the names and login details be absent or null. getBean checks the input type before parsing.
 * writeToParcel and the Parcel constructor must keep the same field order. getFullName joins
 * whichever of the first and last names exist, either as "First Last" or as "Last, First".
 */
package com.telsarex.onyourown.teacher.studentinfo.parentaccess;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class GuardianBean implements Parcelable{
    private int studentId;
    private int guardianId;
    private String firstName;
    private String lastName;
    private String teacherPermission;
    private String emailAddress;
    private String lastLoginDay;
    private String lastLoginTime;
    private int loginCount;
    private String lastLogin;

    public GuardianBean(JSONObject inObject) throws OyoException.JsonException {
        try {
            // getInt throws when a key is missing or not numeric, and the catch below wraps that
            // in the app's JSON exception.
            studentId = inObject.getInt("student_id");
            guardianId = inObject.getInt("guardian_id");

            // isNull is true both for a missing key and for a JSON null, and either case gives a
            // Java null instead of a string.
            if (inObject.isNull("first_name")){
                firstName = null;
            } else {
                firstName = inObject.getString("first_name");
            }

            if (inObject.isNull("last_name")){
                lastName = null;
            } else {
                lastName = inObject.getString("last_name");
            }
            // The permission and email are required, so a missing key throws.
            teacherPermission = inObject.getString("teacher_permission");

            emailAddress = inObject.getString("email_address");

            // A missing key gives null here, while the plain optString on the next line gives an
            // empty string when the key is missing.
            lastLoginDay = inObject.optString("last_login_day", null);
            lastLoginTime = inObject.optString("last_login_time");

            loginCount = inObject.getInt("login_count");

            // A null or missing "last_login" becomes an empty string.
            lastLogin = inObject.isNull("last_login") ? "" : inObject.optString("last_login");
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    /**
     * Copies every field one by one; each field is either an int or a String.
     */
    public GuardianBean(GuardianBean inGuardianBean) {
        studentId = inGuardianBean.studentId;
        guardianId = inGuardianBean.guardianId;
        firstName = inGuardianBean.firstName;
        lastName = inGuardianBean.lastName;
        teacherPermission = inGuardianBean.teacherPermission;
        emailAddress = inGuardianBean.emailAddress;
        lastLoginDay = inGuardianBean.lastLoginDay;
        lastLoginTime = inGuardianBean.lastLoginTime;
        loginCount = inGuardianBean.loginCount;
        lastLogin = inGuardianBean.lastLogin;
    }

    /**
     * Rejects anything that is not a JSONObject, including null, before parsing.
     */
    public static GuardianBean getBean (Object inGuardian) throws OyoException.JsonException {
        if (!(inGuardian instanceof JSONObject))
            throw new OyoException.JsonException("Not a JSONObject", inGuardian);
        JSONObject guardianObject = (JSONObject) inGuardian;
        return new GuardianBean(guardianObject);
    }


    public static final Parcelable.Creator<GuardianBean> CREATOR
            = new Parcelable.Creator<GuardianBean>() {
        public GuardianBean createFromParcel(Parcel in) {
            return new GuardianBean(in);
        }

        public GuardianBean[] newArray(int size) {
            return new GuardianBean[size];
        }
    };



    public GuardianBean(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them, so any new field must be
        // added at the same position in both methods.
        studentId = in.readInt();
        guardianId = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        teacherPermission = in.readString();
        emailAddress = in.readString();
        lastLoginDay = in.readString();
        lastLoginTime = in.readString();
        loginCount = in.readInt();
        lastLogin = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(studentId);
        dest.writeInt(guardianId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(teacherPermission);
        dest.writeString(emailAddress);
        dest.writeString(lastLoginDay);
        dest.writeString(lastLoginTime);
        dest.writeInt(loginCount);
        dest.writeString(lastLogin);
    }

    public int getStudentId() {
        return studentId;
    }


    public int getGuardianId() {
        return guardianId;
    }


    public String getTeacherPermission() {
        return teacherPermission;
    }

    public void setTeacherPermission(String teacherPermission) {
        this.teacherPermission = teacherPermission;
    }

    public String getEmailAddress() {
        return emailAddress;
    }


    public int getLoginCount() {
        return loginCount;
    }


    public String getLastLogin() {
        return lastLogin;
    }


    public String getFullName () {
        return getFullName(false);
    }

    public String getFullName (boolean lastNameFirst) {
        // When both names are null the result is null, not an empty string.
        if (firstName == null && lastName == null) {
            return null;
        }

        final StringBuilder stringBuilder = new StringBuilder();

        // Example with first "First" and last "Last": false gives "First Last" and true gives
        // "Last, First". With only last "Last" set, either mode gives "Last", and with only a
        // first name, either mode gives that first name.
        if (!lastNameFirst) {
            if (firstName == null) {
                stringBuilder.append(lastName);
            } else {
                stringBuilder.append(firstName);
                if (lastName != null) {
                    stringBuilder.append(" ");
                    stringBuilder.append(lastName);
                }
            }
        } else {
            if (lastName == null) {
                stringBuilder.append(firstName);
            } else {
                stringBuilder.append(lastName);
                if (firstName != null) {
                    stringBuilder.append(", ");
                    stringBuilder.append(firstName);
                }
            }
        }

        return stringBuilder.toString();
    }
}

/*
 * Turns a student lookup reply into three lists of StudentLookupBean: active matches in the
 * teacher's classroom, removed matches in that classroom, and matches from pair teachers, plus a
 * sharing flag. Everything sits under an optional "candidates" object; without it matchFound is
 * false and nothing else is read. The bean travels as a Parcelable whose field order must match
 * between writer and reader.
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

public class AddStudentLookupResponseBean implements Parcelable {
    public boolean matchFound;
    public List<StudentLookupBean> matchingStudentsInClassroom;
    public List<StudentLookupBean> matchingDeletedStudentsInClassroom;
    public List<StudentLookupBean> matchingStudentsInOrg;
    public boolean isSharingAllowed;

    public static AddStudentLookupResponseBean makeBean(Object json) throws OyoException.JsonException {
        if (json instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)json;
            return new AddStudentLookupResponseBean(jsonObject);
        } else {
            throw new OyoException.JsonException("Not a JSONObject", json);
        }
    }

    private AddStudentLookupResponseBean(JSONObject jsonObject) throws OyoException.JsonException {
        try{
            // matchFound depends only on the key existing; when it is absent the three lists stay
            // null and isSharingAllowed keeps its default false.
            this.matchFound = jsonObject.has("candidates") ? true : false;
            if(matchFound){
                // Once "candidates" exists, both arrays are required; a missing one throws and is
                // wrapped below.
                JSONArray matchesInClassroomArray = jsonObject.getJSONObject("candidates")
                        .getJSONArray("student_from_my_classroom");
                JSONArray matchesInPairTeacherArray = jsonObject.getJSONObject("candidates")
                        .getJSONArray("student_from_pair_teachers");
                matchingStudentsInClassroom = new ArrayList<StudentLookupBean>();
                matchingDeletedStudentsInClassroom = new ArrayList<StudentLookupBean>();
                matchingStudentsInOrg = new ArrayList<StudentLookupBean>();

                for(int i=0;i<matchesInClassroomArray.length();i++){
                    StudentLookupBean sbean = new StudentLookupBean(matchesInClassroomArray.getJSONObject(i));
                    // Classroom entries are split by dateRemoved: null means still in the class,
                    // anything else goes to the deleted list. Example: three entries, one with a
                    // removal date, give two active and one deleted.
                    if ( sbean.dateRemoved == null ){
                        matchingStudentsInClassroom.add(sbean);
                    }
                    else{
                        matchingDeletedStudentsInClassroom.add(sbean);
                    }

                }
                // Pair-teacher matches go straight to the org list with no removal check.
                for(int i=0;i<matchesInPairTeacherArray.length();i++){
                    StudentLookupBean sbean = new StudentLookupBean(matchesInPairTeacherArray.getJSONObject(i));
                    matchingStudentsInOrg.add(sbean);
                }
                // The sharing flag is read from inside "candidates", not from the top level.
                this.isSharingAllowed = Util.optBoolean(jsonObject.getJSONObject("candidates"),
                        "allow_sharing");
            }
        }
        catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The flags are written as a two-element boolean array, and the reader must allocate the
        // same length. They are followed by the classroom list, the deleted classroom list and
        // then the org list, in the order the Parcel constructor reads them.
        out.writeBooleanArray(new boolean[]{matchFound, isSharingAllowed});
        out.writeList(matchingStudentsInClassroom);
        out.writeList(matchingDeletedStudentsInClassroom);
        out.writeList(matchingStudentsInOrg);
    }

    @SuppressWarnings("unchecked")
    private AddStudentLookupResponseBean(Parcel in) {
        // Length 2 matches the array written in writeToParcel.
        boolean[] in_bools = new boolean[2];
        in.readBooleanArray(in_bools);
        matchFound = in_bools[0];
        isSharingAllowed = in_bools[1];
        matchingStudentsInClassroom = new ArrayList<StudentLookupBean>();
        in.readList(matchingStudentsInClassroom, StudentLookupBean.class.getClassLoader());
        matchingDeletedStudentsInClassroom = new ArrayList<StudentLookupBean>();
        in.readList(matchingDeletedStudentsInClassroom, StudentLookupBean.class.getClassLoader());
        matchingStudentsInOrg = new ArrayList<StudentLookupBean>();
        in.readList(matchingStudentsInOrg, StudentLookupBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<AddStudentLookupResponseBean> CREATOR
            = new Parcelable.Creator<AddStudentLookupResponseBean>() {
        public final AddStudentLookupResponseBean createFromParcel(Parcel in) {
            return new AddStudentLookupResponseBean(in);
        }

        public final AddStudentLookupResponseBean[] newArray(int size) {
            return new AddStudentLookupResponseBean[size];
        }
    };


}

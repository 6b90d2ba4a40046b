/*
 * Holds the incentive list parsed from a service response, or restored from a Parcel. getBean
 * accepts only a JSONObject and reads its "incentives" array in order, one GuiConfigBean per
 * element. JSON errors are rethrown as OyoException.JsonException. The Parcel form writes the list
 * with writeTypedList and reads it back with GuiConfigBean.CREATOR, so those two calls must stay
 * paired.
 */
package com.telsarex.onyourown.teacher.studentinfo.studentincentives;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown.teacher.classchart.beans.GuiConfigBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentIncentivesListBean implements Parcelable {

    /**
     * Starts empty so the JSON constructor can append to it; the Parcel constructor replaces it.
     */
    private List<GuiConfigBean> studentIncentives = new ArrayList<>();


    public static final Creator<StudentIncentivesListBean> CREATOR = new Creator<StudentIncentivesListBean>() {
        @Override
        public StudentIncentivesListBean createFromParcel(Parcel in) {
            return new StudentIncentivesListBean(in);
        }

        @Override
        public StudentIncentivesListBean[] newArray(int size) {
            return new StudentIncentivesListBean[size];
        }
    };

    public StudentIncentivesListBean(Parcel in) {
        studentIncentives = in.createTypedArrayList(GuiConfigBean.CREATOR);
    }

    /**
     * A missing "incentives" key or a non-object element raises JSONException, which is rethrown
     * wrapped; an empty array gives an empty list.
     */
    private StudentIncentivesListBean(JSONObject jsonObject) throws OyoException.JsonException {

        try {
            JSONArray jsonIncentives = jsonObject.getJSONArray("incentives");

            for (int i = 0; i < jsonIncentives.length(); i++) {
                JSONObject jsonb = jsonIncentives.getJSONObject(i);
                studentIncentives.add(new GuiConfigBean(jsonb));
            }
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }

    }

    public static StudentIncentivesListBean getBean(Object json) throws OyoException.JsonException {

        if (json instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) json;

            return new StudentIncentivesListBean(jsonObject);
        } else {
            throw new OyoException.JsonException("Not a JSONObject", json);
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(studentIncentives);
    }

    /**
     * Returns the live list, not a copy; the fragment stores this same object as the student's
     * incentives.
     */
    public List<GuiConfigBean> getStudentIncentives() {
        return studentIncentives;
    }
}

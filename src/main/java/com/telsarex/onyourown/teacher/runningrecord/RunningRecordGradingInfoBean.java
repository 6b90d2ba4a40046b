/*
 * Reads the error_types array of an assessment JSON object into an ordered list of grading types,
 * and carries that list through a Parcel. Any JSON failure, whether it comes from the array itself
 * or from an element parsed by RunningRecordGradingTypeBean, surfaces as a JsonException.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RunningRecordGradingInfoBean implements Parcelable {
    public List<RunningRecordGradingTypeBean> gradingTypes;

    RunningRecordGradingInfoBean(JSONObject jo) throws OyoException.JsonException {
        try {
            // error_types is required. The list keeps the array's order, and a single bad element
            // fails the whole list, because its JsonException passes straight out.
            JSONArray gradingTypesArray = jo.getJSONArray("error_types");
            gradingTypes = new ArrayList<>();
            for (int i = 0; i < gradingTypesArray.length(); i ++) {
                gradingTypes.add(new RunningRecordGradingTypeBean(gradingTypesArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(gradingTypes);
    }

    private RunningRecordGradingInfoBean(Parcel in) {
        gradingTypes = new ArrayList<>();
        // Uses RunningRecordGradingTypeBean's class loader so the elements can be rebuilt through
        // that class's CREATOR.
        in.readList(gradingTypes, RunningRecordGradingTypeBean.class.getClassLoader());
    }

    public static final Creator<RunningRecordGradingInfoBean> CREATOR = new Creator<RunningRecordGradingInfoBean>() {

        @Override
        public RunningRecordGradingInfoBean createFromParcel(Parcel source) {
            return new RunningRecordGradingInfoBean(source);
        }

        @Override
        public RunningRecordGradingInfoBean[] newArray(int size) {
            return new RunningRecordGradingInfoBean[size];
        }
    };
}

/*
 * Reads the rubric categories from a JSON object's retelling_rubric array into a list of
 * RunningRecordRubricCategoryBean, in array order, and carries that list across a Parcel. Any JSON
 * error, including a missing key, is rethrown as OyoException.JsonException. An empty array gives
 * an empty list, and the rubric fragment then builds no category rows.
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

public class RunningRecordRubricInfoBean implements Parcelable {
	
	public List<RunningRecordRubricCategoryBean> categoryList;
	
	RunningRecordRubricInfoBean(JSONObject object) throws OyoException.JsonException {
		categoryList = new ArrayList<>();
		JSONArray jsonCategoryList;
		try {
			jsonCategoryList = object.getJSONArray("retelling_rubric");
			for (int i = 0; i < jsonCategoryList.length(); i++) {
				// List order follows the JSON array, and the fragment uses each index as the
				// category position for its score.
				categoryList.add(new RunningRecordRubricCategoryBean(jsonCategoryList.getJSONObject(i)));
			}
		} catch (JSONException e) {
			throw (new OyoException.JsonException(e));
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written as one list, which the Parcel constructor reads back with the category class
		// loader.
		dest.writeList(categoryList);
	}
	
    public static final Parcelable.Creator<RunningRecordRubricInfoBean> CREATOR = new Parcelable.Creator<RunningRecordRubricInfoBean>() {
    	@Override
        public final RunningRecordRubricInfoBean createFromParcel(Parcel in) {
            return new RunningRecordRubricInfoBean(in);
        }

    	@Override
    	public final RunningRecordRubricInfoBean[] newArray(int bufferLength) {
            return new RunningRecordRubricInfoBean[bufferLength];
        }
    };

    private RunningRecordRubricInfoBean(Parcel in) {
        categoryList = new ArrayList<>();
        in.readList(categoryList, RunningRecordRubricCategoryBean.class.getClassLoader());
    }
}

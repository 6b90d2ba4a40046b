/*
 * Builds the ordered list of rubric categories from the "retelling_rubric" JSON array and parcels
 * that list. Each array element becomes one RunningRecordRubricCategoryBean, so list index i
 * matches array index i, which the rubric screen uses as the category position.
 */
package com.telsarex.onyourown.teacher.runningrecord.rubric;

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

    public RunningRecordRubricInfoBean(JSONObject item) throws OyoException.JsonException {
        try {
            // The list is created before parsing, so an empty JSON array gives an empty, non-null
            // list; one malformed element stops the whole construction through the wrapped
            // exception.
            categoryList = new ArrayList<>();
            JSONArray categoryArray = item.getJSONArray("retelling_rubric");
            for (int i = 0; i < categoryArray.length(); i++) {
                categoryList.add(new RunningRecordRubricCategoryBean(categoryArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    //begin parcelable
    public int describeContents() {
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element together with its class, so readList below needs a class
        // loader that can find RunningRecordRubricCategoryBean.
        dest.writeList(this.categoryList);
    }

    public static final Creator<RunningRecordRubricInfoBean> CREATOR = new Creator<RunningRecordRubricInfoBean>() {
        public RunningRecordRubricInfoBean createFromParcel(Parcel source) {
            return new RunningRecordRubricInfoBean(source);
        }
        public RunningRecordRubricInfoBean[] newArray(int size) {
            return new RunningRecordRubricInfoBean[size];
        }
    };

    private RunningRecordRubricInfoBean(Parcel in) {
        this.categoryList = new ArrayList<>();
        in.readList(this.categoryList, RunningRecordRubricCategoryBean.class.getClassLoader());
    }

    //end parcelable
}

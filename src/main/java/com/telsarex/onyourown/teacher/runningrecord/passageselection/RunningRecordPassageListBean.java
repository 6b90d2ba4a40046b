/*
 * Holds the full set of reading levels for passage selection. It is built from a JSON object's
 * "book_levels" array and carried as a Parcelable. Each array element goes through
 * RunningRecordPassageLevelBean.makeBean, so levels keep their JSON order. That is the order in
 * which the outer adapter shows them and in which the fragment searches for the starting level.
 */
package com.telsarex.onyourown.teacher.runningrecord.passageselection;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunningRecordPassageListBean implements Parcelable {
    public List<RunningRecordPassageLevelBean> passageLevels;

    /**
     * Rejects any input that is not a JSONObject, null included, with OyoException.JsonException
     * before any parsing starts.
     */
    public static RunningRecordPassageListBean makeBean(Object listBeanJson) throws OyoException.JsonException {
        if (!(listBeanJson instanceof JSONObject)) {
            throw new OyoException.JsonException("Not a JSONObject", listBeanJson);
        } else {
            JSONObject jsonObject = (JSONObject) listBeanJson;
            return new RunningRecordPassageListBean(jsonObject);
        }
    }

    private RunningRecordPassageListBean(JSONObject listBeanJson) throws OyoException.JsonException {
        try {
            passageLevels = new ArrayList<>();
            // getJSONArray throws if "book_levels" is missing or is not an array, and that
            // JSONException is wrapped below. An empty array gives an empty list and so no rows.
            JSONArray list = listBeanJson.getJSONArray("book_levels");
            for (int ii = 0; ii < list.length(); ii++) {
                // If one level fails to parse, the whole list fails, because the
                // OyoException.JsonException from makeBean propagates out of this constructor.
                passageLevels.add(RunningRecordPassageLevelBean.makeBean(list.getJSONObject(ii)));
            }
        } catch (JSONException ex) {
            throw new OyoException.JsonException(ex);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the level list is written, and the Parcel constructor reads it back into a new
        // ArrayList.
        parcel.writeList(passageLevels);
    }

    private RunningRecordPassageListBean(Parcel parcel) {
        passageLevels = new ArrayList<>();
        parcel.readList(passageLevels, RunningRecordPassageListItemBean.class.getClassLoader());
    }

    public static final Creator<RunningRecordPassageListBean> CREATOR
            = new Creator<RunningRecordPassageListBean>() {
        public RunningRecordPassageListBean createFromParcel(Parcel parcel) {
            return new RunningRecordPassageListBean(parcel);
        }

        public RunningRecordPassageListBean[] newArray(int size) {
            return new RunningRecordPassageListBean[size];
        }
    };
}

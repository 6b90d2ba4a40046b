/*
 * Represents one reading level and its passages. It is parsed from a JSON object and carried as a
 * Parcelable. makeBean checks the input type first. The private JSON constructor then packs the
 * level name and its bg and border colors into a LevelIconBean. It adds one
 * RunningRecordPassageListItemBean for each entry of "arrayofbooks", in array order. The Parcel
 * constructor reads the two fields in the order writeToParcel wrote them.
 */
package com.telsarex.onyourown.teacher.runningrecord.passageselection;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown.teacher.classchart.beans.LevelIconBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunningRecordPassageLevelBean implements Parcelable {
    public LevelIconBean passageLevel;
    public List<RunningRecordPassageListItemBean> passageList;

    /**
     * Takes an untyped value so callers can pass an element straight from a JSON array. Anything
     * that is not a JSONObject, null included, is rejected with OyoException.JsonException.
     */
    public static RunningRecordPassageLevelBean makeBean(Object oneListJson) throws OyoException.JsonException {
        if (!(oneListJson instanceof JSONObject)) {
            throw new OyoException.JsonException("Not a JSONObject", oneListJson);
        } else {
            JSONObject jsonObject = (JSONObject) oneListJson;
            return new RunningRecordPassageLevelBean(jsonObject);
        }
    }

    private RunningRecordPassageLevelBean(JSONObject oneListJson) throws OyoException.JsonException {
        try {
            // The level adapter later reads levelName and colorBg from this LevelIconBean to draw
            // the header.
            passageLevel = new LevelIconBean(0, oneListJson.getString("level"), oneListJson.getJSONObject("colors").getString("bg"), oneListJson.getJSONObject("colors").getString("border"));
            passageList = new ArrayList<>();
            JSONArray list = oneListJson.getJSONArray("arrayofbooks");
            for (int ii = 0; ii < list.length(); ii++) {
                // If any passage entry is missing a required key, the whole level fails with
                // OyoException.JsonException; no partial passage list is kept.
                passageList.add(new RunningRecordPassageListItemBean(list.getJSONObject(ii)));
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
        // The level icon is written before the passage list; the private Parcel constructor must
        // read them in that same order.
        parcel.writeParcelable(passageLevel, 0);
        parcel.writeList(passageList);
    }

    private RunningRecordPassageLevelBean(Parcel parcel) {
        passageLevel = parcel.readParcelable(LevelIconBean.class.getClassLoader());
        passageList = new ArrayList<>();
        parcel.readList(passageList, RunningRecordPassageListItemBean.class.getClassLoader());
    }

    public static final Creator<RunningRecordPassageLevelBean> CREATOR
            = new Creator<RunningRecordPassageLevelBean>() {
        public RunningRecordPassageLevelBean createFromParcel(Parcel parcel) {
            return new RunningRecordPassageLevelBean(parcel);
        }

        public RunningRecordPassageLevelBean[] newArray(int size) {
            return new RunningRecordPassageLevelBean[size];
        }
    };
}

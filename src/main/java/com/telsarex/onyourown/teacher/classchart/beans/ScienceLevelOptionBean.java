/*
 * Holds one selectable level, with its id and display text, parsed from a level option object and
 * carried across Parcels.
 */
package com.telsarex.onyourown.teacher.classchart.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class ScienceLevelOptionBean implements Parcelable {

    public String levelId;
    public String level;

    /**
     * Both level_id and level are required. getString throws when either is missing, and the error
     * is rethrown as a JsonException.
     */
    public ScienceLevelOptionBean(JSONObject levelOptionObj) throws OyoException.JsonException {
        try {
            levelId = levelOptionObj.getString("level_id");
            level = levelOptionObj.getString("level");
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes levelId then level; the Parcel constructor reads them in that order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(levelId);
        parcel.writeString(level);
    }

    public static final Creator<ScienceLevelOptionBean> CREATOR = new Creator<ScienceLevelOptionBean>() {
        @Override public ScienceLevelOptionBean createFromParcel(Parcel source) {
            return new ScienceLevelOptionBean(source);
        }
        @Override public ScienceLevelOptionBean[] newArray(int size) {
            return new ScienceLevelOptionBean[size];
        }
    };

    private ScienceLevelOptionBean(Parcel parcel) {
        levelId = parcel.readString();
        level = parcel.readString();
    }
}

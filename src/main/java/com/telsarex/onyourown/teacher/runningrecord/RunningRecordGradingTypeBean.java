/*
 * Holds one grading type, a name and an id, read from a JSON element and carried through a Parcel.
 * Both values are required when parsing from JSON.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class RunningRecordGradingTypeBean implements Parcelable {
    public String name;
    public String id;

    /**
     * The display name comes from the error_type key. A missing error_type or id key throws
     * JSONException, which is rethrown as JsonException.
     */
    RunningRecordGradingTypeBean(JSONObject jo) throws OyoException.JsonException {
        try {
            name = jo.getString("error_type");
            id = jo.getString("id");
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int i) {
        // Writes name and then id. The Parcel constructor at 585 must read them back in the same
        // order.
        parcel.writeString(name);
        parcel.writeString(id);
    }

    private RunningRecordGradingTypeBean(Parcel parcel) {
        name = parcel.readString();
        id = parcel.readString();
    }

    public static final Parcelable.Creator<RunningRecordGradingTypeBean> CREATOR = new Parcelable.Creator<RunningRecordGradingTypeBean>() {

        @Override
        public RunningRecordGradingTypeBean createFromParcel(Parcel parcel) {
            return new RunningRecordGradingTypeBean(parcel);
        }

        @Override
        public RunningRecordGradingTypeBean[] newArray(int size) {
            return new RunningRecordGradingTypeBean[size];
        }
    };
}

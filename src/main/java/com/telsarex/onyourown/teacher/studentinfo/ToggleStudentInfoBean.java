/*
 * Turns a toggle response into one success flag and carries that flag through Android Parcels.
 * makeBean accepts only a JSONObject, and the constructor marks success whenever a "status" key is
 * present. The flag is written as a one-element boolean array and read back into a one-element
 * array, so the writer and the private Parcel constructor must keep the same length and order.
 */
package com.telsarex.onyourown.teacher.studentinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONObject;

/**
 * This bean is used for parsing a toggle response. A simple success/fail check is all that is
 * needed. If the 'status' exists, then the operation was successful.
 *
 */
public class ToggleStudentInfoBean implements Parcelable {

    public boolean succeeded;

    /**
     * Anything that is not a JSONObject throws JsonException carrying the input. This includes
     * null, since instanceof is false for null.
     */
    static public ToggleStudentInfoBean makeBean(Object o) throws OyoException.JsonException {
        if (o instanceof JSONObject) {
            return new ToggleStudentInfoBean((JSONObject) o);
        } else {
            throw new OyoException.JsonException("Not a JSONObject", o);
        }
    }

    public ToggleStudentInfoBean(JSONObject jo) throws OyoException.JsonException {
        // Only the key's presence counts: {"status": false} still gives true, and {} gives false.
        succeeded = jo.has("status");
    }

    public static final Parcelable.Creator<ToggleStudentInfoBean> CREATOR = new Parcelable.Creator<ToggleStudentInfoBean>() {
        public ToggleStudentInfoBean createFromParcel(Parcel in) {
            return new ToggleStudentInfoBean(in);
        }

        public ToggleStudentInfoBean[] newArray(int size) {
            return new ToggleStudentInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        boolean[] boolData = {
            this.succeeded
        };

        // The reader allocates exactly one slot, so any added field must change both sides
        // together.
        dest.writeBooleanArray(boolData);
    }

    private ToggleStudentInfoBean(Parcel in) {
        boolean[] boolData = new boolean[1];

        in.readBooleanArray(boolData);

        this.succeeded = boolData[0];
    }
}

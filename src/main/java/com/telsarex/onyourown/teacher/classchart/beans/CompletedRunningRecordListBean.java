/*
 * Turns a JSON response holding an array of completed running record assessments into a list of
 * CompletedRunningRecordBean objects, and carries that list across Android Parcel boundaries.
 * Callers go through getBean, which checks the input type and hands the object to the private JSON
 * constructor. The Parcel constructor, reached through CREATOR, rebuilds the list that
 * writeToParcel wrote.
 */
package com.telsarex.onyourown.teacher.classchart.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompletedRunningRecordListBean implements Parcelable {
    public List<CompletedRunningRecordBean> completedRunningRecords;

    /**
     * Accepts an untyped value so callers can pass whatever a JSON parser returned. Anything other
     * than a JSONObject, null included, is rejected with a JsonException that carries the
     * offending value.
     */
    public static CompletedRunningRecordListBean getBean(final Object json) throws OyoException.JsonException {
        if (!(json instanceof JSONObject)) {
            throw new OyoException.JsonException("Not a JSONObject", json);
        }
        final JSONObject jo = (JSONObject) json;
        return new CompletedRunningRecordListBean(jo);
    }

    private CompletedRunningRecordListBean(final JSONObject jo) throws OyoException.JsonException {
        try {
            // A missing key, or a value that is not an array, makes getJSONArray throw, and that
            // surfaces as a JsonException. An empty array yields an empty list.
            final JSONArray studentArray = jo.getJSONArray("running_record_assessments");

            completedRunningRecords = new ArrayList<CompletedRunningRecordBean>();
            for (int i = 0; i < studentArray.length(); i++) {
                completedRunningRecords.add(new CompletedRunningRecordBean(studentArray.getJSONObject(i)));
            }
        }
        catch (final JSONException ex) {
            throw new OyoException.JsonException(ex);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeList(completedRunningRecords);
    }

    private CompletedRunningRecordListBean(final Parcel in) {
        completedRunningRecords = new ArrayList<CompletedRunningRecordBean>();
        // Elements come back in the order writeList wrote them, and the class loader lets the
        // Parcel resolve each element's class.
        in.readList(completedRunningRecords, CompletedRunningRecordBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<CompletedRunningRecordListBean> CREATOR = new Parcelable.Creator<CompletedRunningRecordListBean>() {
        @Override
        public final CompletedRunningRecordListBean createFromParcel(final Parcel in) {
            return new CompletedRunningRecordListBean(in);
        }

        @Override
        public final CompletedRunningRecordListBean[] newArray(final int size) {
            return new CompletedRunningRecordListBean[size];
        }
    };
}

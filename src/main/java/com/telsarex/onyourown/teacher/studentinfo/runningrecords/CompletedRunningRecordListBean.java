/*
 * Parses a server response holding a "running_record_assessments" array into a list of
 * CompletedRunningRecordBean. It also parcels that list so the fragment can receive it in its
 * arguments and save it in its state. Both constructors are private. getBean is the only way to
 * build it from JSON; CREATOR rebuilds it from a Parcel.
 */
package com.telsarex.onyourown.teacher.studentinfo.runningrecords;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompletedRunningRecordListBean implements Parcelable {

    // JSON serialized object data
    public List<CompletedRunningRecordBean> completedRunningRecords;

    /**
     * Takes Object so callers can pass a raw parsed response. Anything that is not a JSONObject,
     * including null, is rejected with a JsonException.
     */
    public static CompletedRunningRecordListBean getBean(Object bean) throws OyoException.JsonException {

        if( bean instanceof JSONObject ) {
            JSONObject object = (JSONObject)bean;
            return new CompletedRunningRecordListBean(object);
        }
        else {
            throw new OyoException.JsonException("Not a JSONObject", bean);
        }
    }

	private CompletedRunningRecordListBean(JSONObject baseObject) throws OyoException.JsonException {

		try {
			// A missing array key throws. An empty array yields an empty list, which the fragment
			// shows as its empty-list text.
			JSONArray assessmentsJa = baseObject.getJSONArray("running_record_assessments");

            completedRunningRecords = new ArrayList<CompletedRunningRecordBean>();
			for( int i = 0; i < assessmentsJa.length(); ++i ) {
				// If any entry fails to parse, the exception ends the whole parse, so no partial
				// list is returned.
				CompletedRunningRecordBean runningRecord = new CompletedRunningRecordBean(assessmentsJa.getJSONObject(i));
                completedRunningRecords.add(runningRecord);
			}

		} catch (JSONException e) {
		    throw new OyoException.JsonException(e);
		}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		// writeList stores each element together with its class, so every element must be
		// parcelable.
		out.writeList(completedRunningRecords);
	}

	public static final Parcelable.Creator<CompletedRunningRecordListBean> CREATOR = new Parcelable.Creator<CompletedRunningRecordListBean>()
	{
		public CompletedRunningRecordListBean createFromParcel(Parcel in)
		{
			return new CompletedRunningRecordListBean(in);
		}

		public CompletedRunningRecordListBean[] newArray(int size)
		{
			return new CompletedRunningRecordListBean[size];
		}
	};

	/**
	 * readList fills a raw List, hence the suppressed unchecked warning.
	 */
	@SuppressWarnings("unchecked")
	private CompletedRunningRecordListBean(Parcel in)
	{
        this.completedRunningRecords = new ArrayList<CompletedRunningRecordBean>();
		// The bean's class loader lets the Parcel resolve CompletedRunningRecordBean and its
		// CREATOR while reading.
		in.readList(this.completedRunningRecords, CompletedRunningRecordBean.class.getClassLoader());
	}
}

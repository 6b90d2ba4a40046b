/*
 * Wraps the result of a running-record upload response, turning the raw response into a
 * RunningRecordUploadResultsBean and carrying it across parcels.
 */
package com.telsarex.onyourown.teacher.runningrecord.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown.teacher.runningrecord.results.RunningRecordUploadResultsBean;

import org.json.JSONObject;

public class RunningRecordUploadResponseBean implements Parcelable {

	public static final Parcelable.Creator<RunningRecordUploadResponseBean> CREATOR = new Parcelable.Creator<RunningRecordUploadResponseBean>() {
		public RunningRecordUploadResponseBean createFromParcel(Parcel in) {
			return new RunningRecordUploadResponseBean(in);
		}

		public RunningRecordUploadResponseBean[] newArray(int size) {
			return new RunningRecordUploadResponseBean[size];
		}
	};
	public RunningRecordUploadResultsBean resultsBean;

	/**
	 * Private, so getBean is the only JSON entry point and its type check always runs first.
	 */
	private RunningRecordUploadResponseBean(JSONObject json) throws OyoException.JsonException {
		resultsBean = RunningRecordUploadResultsBean.getBean(json);
	}

	/**
	 * Accepts any Object because the response may not be a JSON object. Anything else, including
	 * null, throws OyoException.JsonException carrying the offending value.
	 */
	public static RunningRecordUploadResponseBean getBean(Object json) throws OyoException.JsonException {

		if (!(json instanceof JSONObject)) {
			throw new OyoException.JsonException("Not a JSONObject", json);
		}

		JSONObject jsonObject = (JSONObject) json;

		return new RunningRecordUploadResponseBean(jsonObject);
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The nested bean goes through writeParcelable, and the Parcel constructor reads it back
		// with that bean's class loader.
		parcel.writeParcelable(resultsBean, 0);
	}

	private RunningRecordUploadResponseBean(Parcel in) {
		resultsBean = in.readParcelable(RunningRecordUploadResultsBean.class.getClassLoader());
	}

}

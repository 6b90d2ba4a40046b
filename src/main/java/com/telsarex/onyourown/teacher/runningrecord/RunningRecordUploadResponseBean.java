/*
 * Wraps the results of a running-record upload. getBean checks that the input is a JSONObject, and
 * the results bean is parsed from that same object rather than from a nested key. Across a Parcel
 * only the nested results bean is written and read back.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONObject;

public class RunningRecordUploadResponseBean implements Parcelable {

	RunningRecordUploadResultsBean resultsBean;

	public static RunningRecordUploadResponseBean getBean(Object json) throws OyoException.JsonException {
		// Any non-JSONObject input, null included, is rejected with a JsonException.
		if (!(json instanceof JSONObject)) throw new OyoException.JsonException("Not a JSONObject", json);
		JSONObject jsonObject = (JSONObject)json;
		return new RunningRecordUploadResponseBean(jsonObject);
	}

	private RunningRecordUploadResponseBean(JSONObject json) throws OyoException.JsonException {
		resultsBean = RunningRecordUploadResultsBean.getBean(json);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		// Written with flags 0 and read back in the Parcel constructor with the results bean's
		// class loader.
		dest.writeParcelable(resultsBean, 0);
	}

	public static final Parcelable.Creator<RunningRecordUploadResponseBean> CREATOR = new Parcelable.Creator<RunningRecordUploadResponseBean>() {
		@Override
		public RunningRecordUploadResponseBean createFromParcel(Parcel parcel) {
			return new RunningRecordUploadResponseBean(parcel);
		}

		@Override
		public RunningRecordUploadResponseBean[] newArray(int i) {
			return new RunningRecordUploadResponseBean[i];
		}
	};

	private RunningRecordUploadResponseBean(Parcel parcel) {
		resultsBean = parcel.readParcelable(RunningRecordUploadResultsBean.class.getClassLoader());
	}
}

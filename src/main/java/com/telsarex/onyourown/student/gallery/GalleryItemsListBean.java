/*
 * Wraps the gallery's item list plus an optional alert message, filled from a service JSON object
 * and passed between components as a Parcelable. Items are parsed and filtered by
 * GalleryItemBean.getList. Parceling writes the list and then the alert, and the Parcel
 * constructor reads them back in the same order.
 */
package com.telsarex.onyourown.student.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown._legacy.framework.KazTextUtils;
import com.telsarex.onyourown.domain.student.model.explorezone.AlertMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryItemsListBean implements Parcelable, LazJsonBean {
	
	public List<GalleryItemBean> items;
	public AlertMessage alertMessage;

	@Override
	public void populateFromJson(JSONObject jsonObject, Object... optionalArgs) throws LazException.LazJsonException {
		try {
			// "gallery_list" is required: a missing key or a non-array value throws JSONException,
			// which is rethrown as LazJsonException.
			items = GalleryItemBean.getList(jsonObject.getJSONArray("gallery_list"));

			// If the key is present but its value is not an object, such as JSON null,
			// alertMessage keeps whatever value it already had.
			if (jsonObject.has("alert_message")) {
				JSONObject alertMessageJson = jsonObject.optJSONObject("alert_message");
				if (alertMessageJson != null) {
					String text = KazTextUtils.getJsonOptString(alertMessageJson, "text");
					String audio_url = KazTextUtils.getJsonOptString(alertMessageJson, "audio_url");
					String image_type = KazTextUtils.getJsonOptString(alertMessageJson, "image_type");
					alertMessage = new AlertMessage(text, audio_url, image_type);
				}
			} else {
				alertMessage = null;
			}
		} catch (JSONException e) {
			throw new LazException.LazJsonException(e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(items);
		dest.writeParcelable(alertMessage, 0);
	}

	/**
	 * Starts with an empty list, so items is non-null before populateFromJson runs.
	 */
	public GalleryItemsListBean() {
		items = new ArrayList<>();
	}

	private GalleryItemsListBean(Parcel in) {
		items = new ArrayList<>();
		// readList recreates each GalleryItemBean through its CREATOR, using this class's loader.
		in.readList(items, GalleryItemsListBean.class.getClassLoader());
		alertMessage = in.readParcelable(AlertMessage.class.getClassLoader());
	}

	public static final Parcelable.Creator<GalleryItemsListBean> CREATOR
			= new Parcelable.Creator<GalleryItemsListBean>() {
		@Override
		public GalleryItemsListBean createFromParcel(Parcel in) {
			return new GalleryItemsListBean(in);
		}

		@Override
		public GalleryItemsListBean[] newArray(int size) {
			return new GalleryItemsListBean[size];
		}
	};
}

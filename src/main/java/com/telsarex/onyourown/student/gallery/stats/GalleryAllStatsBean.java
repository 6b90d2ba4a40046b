/*
 * Holds the full set of gallery statistics as a list of slider groups, filled from the
 * "gallery_list" array of a JSON response. It can also be moved between components as a
 * Parcelable. Each array element becomes one GalleryAllStatsSliderBean, so any JSON error in a
 * slider surfaces from populateFromJson as a LazJsonException.
 */
package com.telsarex.onyourown.student.gallery.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryAllStatsBean implements Parcelable, LazJsonBean {
	public List<GalleryAllStatsSliderBean> sliderList;
	
	public GalleryAllStatsBean() {
		sliderList = new ArrayList<>();
	}
	
	/*Start of Parcelable interface methods*/
	public GalleryAllStatsBean(Parcel in) {
		
		sliderList = new ArrayList();
		// Reads back the list written by writeToParcel, using the slider class's loader so its
		// elements can be recreated.
		in.readList(sliderList, GalleryAllStatsSliderBean.class.getClassLoader());
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(sliderList);
	}
	
	@Override
	public int describeContents() {return 0;}
	
	public static final Parcelable.Creator<GalleryAllStatsBean> CREATOR = new Parcelable.Creator<GalleryAllStatsBean>() {
		@Override
		public GalleryAllStatsBean createFromParcel(Parcel in) {
			return new GalleryAllStatsBean(in);
		}
		
		@Override
		public GalleryAllStatsBean[] newArray(int size) {
			return new GalleryAllStatsBean[size];
		}
	};
	
	@Override
	public void populateFromJson(JSONObject rootJsonObject, Object[] processResosurces) throws LazException.LazJsonException {
		try {
		    // Clearing first keeps a repeated populate from appending a second copy of the
		    // sliders.
		    sliderList.clear();
            // getJSONArray throws if "gallery_list" is missing or not an array; the catch below
            // turns that into LazJsonException.
            JSONArray galleryJsonArray = rootJsonObject.getJSONArray("gallery_list");
			JSONObject galleryJsonObject;
			for (int i = 0; i < galleryJsonArray.length(); i++) {
				galleryJsonObject = galleryJsonArray.getJSONObject(i);

				sliderList.add(new GalleryAllStatsSliderBean(galleryJsonObject));
			}
        } catch (JSONException e) {
			throw new LazException.LazJsonException(e);
		}
	}
}

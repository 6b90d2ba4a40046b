/*
 * Holds one titled group of statistics built from a "gallery_list" element. Each JSON item is
 * turned into a GalleryStatsItemBean that carries a description, a comma-formatted count and an
 * icon name. The icon name is translated from the server's image id, and unknown ids become an
 * empty string. The bean round-trips through a Parcel by writing the header and then the items,
 * and the parcel constructor reads them back in that same order.
 */
package com.telsarex.onyourown.student.gallery.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryAllStatsSliderBean implements Parcelable {
	public String header;
	public ArrayList<GalleryStatsItemBean> items;
	
	public GalleryAllStatsSliderBean(JSONObject galleryListItemJsonObject) throws LazException.LazJsonException {
		items = new ArrayList<>();
		try {
			// getString throws if "header" is absent, which aborts the whole slider with
			// LazJsonException.
			header = galleryListItemJsonObject.getString("header");
			
			items.clear();
			JSONArray itemsJsonArray = galleryListItemJsonObject.getJSONArray("items");
			JSONObject itemJsonObject;
			for (int i = 0; i < itemsJsonArray.length(); i++) {
				itemJsonObject = itemsJsonArray.getJSONObject(i);
				String statHeader = itemJsonObject.getString("description");
				String statCount = itemJsonObject.getString("count");
				// The count arrives as a string. A non-numeric value throws NumberFormatException,
				// which the JSONException catch below does not convert.
				int statCountInt = Integer.parseInt(statCount);
				String image = itemJsonObject.getString("image");
				// The formatted string, not the raw integer, is what the item stores for display.
				String statCountWithCommaStr = Util.commaSep(statCountInt);
				String statsIcon = getStatsIconFromImageId(image);
				items.add(new GalleryStatsItemBean(statHeader, statCountWithCommaStr, statsIcon));
			}
		} catch (JSONException ex) {
			throw new LazException.LazJsonException(ex);
		}
	}
	
  /*Start of Parcelable interface methods*/
	public GalleryAllStatsSliderBean(Parcel in) {
		// The reads must mirror writeToParcel's order of header first and then items, or the
		// fields are misaligned.
		header = in.readString();
		items = new ArrayList();
		in.readList(items, GalleryStatsItemBean.class.getClassLoader());
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(header);
		dest.writeList(items);
	}
	
	@Override
	public int describeContents() {return 0;}
	
	public static final Parcelable.Creator<GalleryAllStatsSliderBean> CREATOR = new Parcelable.Creator<GalleryAllStatsSliderBean>() {
		@Override
		public GalleryAllStatsSliderBean createFromParcel(Parcel in) {
			return new GalleryAllStatsSliderBean(in);
		}
		
		@Override
		public GalleryAllStatsSliderBean[] newArray(int size) {
			return new GalleryAllStatsSliderBean[size];
		}
	};

	/**
	 * Maps a server image id to a local icon name by exact, case-sensitive match. For example,
	 * "intermediate-stats-quizIcon" yields "gallery_stats_icon_quiz", while any unlisted id falls
	 * to the default.
	 */
	private String getStatsIconFromImageId(String image) {
		switch (image) {
			case "intermediate-stats-readIcon":
				return "gallery_stats_icon_read";
			case "intermediate-stats-writeYourWayIcon":
				return "gallery_stats_icon_write_your_way";
			case "intermediate-stats-interactiveIcon":
				return "gallery_stats_icon_lesson";
			case "intermediate-stats-buildABookIcon":
				return "gallery_stats_icon_buildabook";
			case "intermediate-stats-listenIcon":
				return "gallery_stats_icon_listen";
			case "intermediate-stats-watchIcon":
				return "gallery_stats_icon_video";
			case "intermediate-stats-testIcon":
				return "gallery_stats_icon_test";
			case "intermediate-stats-processWritingIcon":
				return "gallery_stats_icon_process_writing";
			case "intermediate-stats-badgesIcon":
				return "gallery_stats_icon_badge";
			case "intermediate-stats-starsIcon":
				return "gallery_stats_icon_star";
			case "intermediate-stats-interactivitiesIcon":
				return "gallery_stats_icon_worksheets";
			case "intermediate-stats-quizIcon":
				return "gallery_stats_icon_quiz";
			default:
				return "";
		}
	}
}

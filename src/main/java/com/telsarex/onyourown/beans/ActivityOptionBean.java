/*
 * Holds one activity option parsed from JSON: a required name, an optional description and a map
 * of extras whose content depends on the JSON. getList turns a JSONArray into a list of these
 * beans. The extras carry a new-message flag for the "message" option and either book-room
 * collections or a reading-assessment BookBean. getCollections and getDefaultCollectionsBean read
 * the collections back out. The whole bean, extras included, travels through a Parcel.
 */
package com.telsarex.onyourown.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOptionBean implements Parcelable {
	public String name;
	public String description;
	/**
	 * Keys used here are "hasNewMessage", "collections" and "readingAssessmentBean"; every value
	 * must be a type Parcel.writeMap can write, since writeToParcel sends the whole map.
	 */
	public Map<String, Object> extraInfo;
	
	public ActivityOptionBean() {
		extraInfo = new HashMap<String, Object>();
	}
	
	/**
	 * Throws JsonException when "name" is missing or the collections array is malformed, but a
	 * BookBeanException from the assessment book only shows a toast and leaves that key absent.
	 */
	public ActivityOptionBean(JSONObject json) throws OyoException.JsonException {
		extraInfo = new HashMap<String, Object>();

		try {
			name = json.getString("name");
			description = json.optString("description");
			if ("message".equalsIgnoreCase(name)) {
				extraInfo.put("hasNewMessage", OyoUtils.optBoolean(json, "has_new_message"));
			}
			
			// Collections take priority: when both keys are present, the assessment info is
			// ignored.
			if (json.has("bookroom_collections")) { 
				ArrayList<BookRoomCollectionsBean> tmpList = BookRoomCollectionsBean.getList(json.getJSONArray("bookroom_collections"));
				extraInfo.put("collections", tmpList);
			} else if (json.has("reading_assessment_info")) {
				try {
					BookBean tmpBean = new BookBean(json.getJSONObject("reading_assessment_info"), true);
					extraInfo.put("readingAssessmentBean", tmpBean);
				} catch (OyoException e) {
					OyoUtils.showErrorToast(e);
				}
			}
			
		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}
	
	/**
	 * Anything but a JSONArray, or any non-object element, throws JsonException for the whole
	 * list.
	 */
	public static ArrayList<ActivityOptionBean> getList(Object activitiesObj) throws OyoException.JsonException {
		ArrayList<ActivityOptionBean> activities = new ArrayList<ActivityOptionBean>();
		try {
			if (!(activitiesObj instanceof JSONArray)) throw new OyoException.JsonException("Not a JSONArray", activitiesObj);
			for (int i=0; i<((JSONArray) activitiesObj).length(); i++) {
				activities.add(new ActivityOptionBean(((JSONArray) activitiesObj).getJSONObject(i)));
			}
		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
		return activities;
	}

	/**
	 * Unchecked cast; returns null when the JSON had no bookroom_collections key.
	 */
	public List<BookRoomCollectionsBean> getCollections() {
		return (List<BookRoomCollectionsBean>) extraInfo.get("collections");
	}
	
	/**
	 * Returns the first collection flagged isDefault, else the first element, else null for a
	 * missing or empty list; for example, flags [false, true, true] give the second element and
	 * [false, false] give the first.
	 */
	public BookRoomCollectionsBean getDefaultCollectionsBean() {
		BookRoomCollectionsBean firstBean = null;
		List<BookRoomCollectionsBean> list = getCollections();
		if (null != list) {
			for (BookRoomCollectionsBean bean : list)  {
				if (null == firstBean) {
					firstBean = bean;
				}
				if (bean.isDefault) {
					return bean;
				}
			}
		}
		return firstBean;
	}	
	
	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(description);
		out.writeMap(extraInfo);
	}
	
	public static final Creator<ActivityOptionBean> CREATOR = new Parcelable.Creator<ActivityOptionBean>() {
		@Override public ActivityOptionBean createFromParcel(Parcel in) { return new ActivityOptionBean(in); }
		@Override public ActivityOptionBean[] newArray(int size) { return new ActivityOptionBean[size]; }
	};

    /**
     * Reads in the order writeToParcel wrote; the class loader lets readMap rebuild Parcelable
     * values in the extras.
     */
    private ActivityOptionBean(Parcel p) {
    	name = p.readString();
    	description = p.readString();
    	extraInfo = new HashMap<String, Object>();
    	p.readMap(extraInfo, ActivityOptionBean.class.getClassLoader());
    }
}

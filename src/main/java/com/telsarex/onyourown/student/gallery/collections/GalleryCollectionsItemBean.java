package com.telsarex.onyourown.student.gallery.collections;

import android.text.TextUtils;

import com.telsarex.onyourown._legacy.framework.KazTextUtils;
import com.telsarex.onyourown.core.beans.AssignmentDeliveryBean;
import com.telsarex.onyourown.core.beans.BookCollectionLanguageBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One collection card of a gallery collections slider: what it shows and what a tap opens
 * (nextViewType "gallery_view", "book_list" or "activity_list" with requestId). The no-argument
 * form is the slider's placeholder card.
 */
public class GalleryCollectionsItemBean {
	public String name;
	public String title;
	public String requestId;
	public String nextViewType;
	public boolean isPack;
	public String imageUrl;
	public String fullImageUrl;
	public List<BookCollectionLanguageBean> availableLanguages;
	public String defaultLanguageId;
	public String activitiesRemaining;
	public String dueDays;
	public List<AssignmentDeliveryBean> assignmentDeliveryBeans = new ArrayList<>();

	public GalleryCollectionsItemBean() {
	}

	public GalleryCollectionsItemBean(JSONObject json) throws JSONException {
		name = json.optString("collection_name", "");
		title = KazTextUtils.getJsonOptString(json, "title");
		requestId = json.optString("request_id", "");
		nextViewType = json.optString("next_view_type", "");
		isPack = json.optBoolean("is_pack", false);
		imageUrl = KazTextUtils.getJsonOptString(json, "collection_image");
		fullImageUrl = KazTextUtils.getJsonOptString(json, "collection_image_full_url");
		defaultLanguageId = json.optString("default_language_id", null);
		activitiesRemaining = json.optString("resources_left", "");
		dueDays = json.optString("due_days", "");
		JSONArray deliveries = json.optJSONArray("assignment_deliveries");
		for (int i = 0; deliveries != null && i < deliveries.length(); i++) {
			JSONObject jsonDelivery = deliveries.getJSONObject(i);
			AssignmentDeliveryBean delivery = new AssignmentDeliveryBean();
			delivery.name = jsonDelivery.optString("name", "");
			delivery.nextRequest = KazTextUtils.getJsonOptString(jsonDelivery, "next_request");
			delivery.completed = jsonDelivery.optBoolean("completed", false);
			assignmentDeliveryBeans.add(delivery);
		}
		if (json.has("languages")) {
			try {
				availableLanguages = BookCollectionLanguageBean.getList(json.getJSONArray("languages"));
			} catch (Exception e) {
				availableLanguages = null;
			}
		}
	}

	/** A placeholder card has no request id. */
	public boolean isPlaceholder() {
		return requestId == null;
	}

	/** The title when the service gives one, else the collection's name. */
	public CharSequence getDisplayTitle() {
		return TextUtils.isEmpty(title) ? (name == null ? "" : name) : title;
	}

	/** Several deliveries ("assignment_deliveries") make the student choose one first. */
	public boolean hasMultipleAssignmentTypes() {
		return assignmentDeliveryBeans.size() > 1;
	}
}

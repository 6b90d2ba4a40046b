/*
 * Parses one assignment card of a book list from JSON, on top of the fields BookListObjectBean
 * reads, and carries every field through a Parcel in one fixed order. Most text fields default to
 * an empty string; nextRequest alone defaults to null. The delivery object becomes an ordered list
 * of AssignmentDeliveryBean, which AssignmentCollectionBean later takes over by reference. An
 * optional sub_collections object becomes a LevelBean.
 */
package com.telsarex.onyourown.core.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An assignment or collection in a book list: a card that opens its next_request, shown as
 * next_view_type says, with one delivery a type of activity.
 */
public class BookListAssignmentBean extends BookListObjectBean {
	public String requestId;
	public String collectionId;
	public String name;
	public String imagePath;
	public String fullImagePath;
	public String activitiesRemaining;
	public String dueDays;
	public String studentAssignmentAddedAt;
	public String dueOn;
	public String message;
	public String passDue;
	public String subjectType;
	public String lessonType;
	public String nextViewType;
	/**
	 * Null when absent, unlike the other strings, so callers must check it before use.
	 */
	public String nextRequest;
	public String reloadRequest;
	public boolean active;
	public String subCollectionsTitle;
	public LevelBean subCollections;
	/**
	 * Starts empty, so a card without a delivery object has an empty list rather than null.
	 */
	public List<AssignmentDeliveryBean> deliveries = new ArrayList<>();

	public BookListAssignmentBean(JSONObject json) throws LazException.LazJsonException {
		super(json);
		requestId = json.optString("id", "");
		// The collection id is the same id string; there is no separate key for it.
		collectionId = requestId;
		// Falls back from assignment_name to title, then to an empty string; image_path backs
		// assignment_icon the same way.
		name = json.optString("assignment_name", json.optString("title", ""));
		imagePath = json.optString("assignment_icon", json.optString("image_path", ""));
		fullImagePath = json.optString("assignment_icon_full_url", "");
		activitiesRemaining = json.optString("resources_left", "");
		dueDays = json.optString("due_days", "");
		studentAssignmentAddedAt = json.optString("student_assignment_added_at", "");
		dueOn = json.optString("due_on", "");
		message = json.optString("message", "");
		passDue = json.optString("pass_due", "");
		subjectType = json.optString("assignment_subject_type", "");
		lessonType = json.optString("lesson_type", "");
		nextViewType = json.optString("next_view_type", "");
		nextRequest = json.optString("next_request", null);
		reloadRequest = json.optString("reload_request", "");
		// Cards count as active unless the server sends false.
		active = json.optBoolean("active", true);
		// Defaults to the name resolved above, so this line must stay after it.
		subCollectionsTitle = json.optString("sub_collections_title", name);
		JSONObject subCollectionsJson = json.optJSONObject("sub_collections");
		if (subCollectionsJson != null) {
			subCollections = new LevelBean();
			// Parsed with no extra args.
			subCollections.populateFromJson(subCollectionsJson);
		}
		// One delivery a type of activity, in the order given; a passed or perfect one is completed.
		JSONObject deliveryJson = json.optJSONObject("delivery");
		if (deliveryJson != null) {
			for (Iterator<String> keys = deliveryJson.keys(); keys.hasNext(); ) {
				String key = keys.next();
				// Values that are not objects are skipped, so the list can be shorter than the key
				// count.
				JSONObject delivery = deliveryJson.optJSONObject(key);
				if (delivery != null) {
					AssignmentDeliveryBean bean = new AssignmentDeliveryBean();
					// The delivery's own name wins; the key is used only when it has none.
					bean.name = delivery.optString("name", key);
					bean.nextRequest = delivery.optString("next_request", null);
					String status = delivery.optString("completion_status", "");
					// Exact, case-sensitive match: "passed" gives true, while "Passed", "failed"
					// or a missing status give false. A JSON boolean true reads as the string
					// "true" and also counts.
					bean.completed = status.equals("passed") || status.equals("perfect") || status.equals("true");
					deliveries.add(bean);
				}
			}
		}
	}

	private BookListAssignmentBean(Parcel in) {
		// Reads in exactly the order writeToParcel writes, after the superclass fields.
		super(in);
		requestId = in.readString();
		collectionId = in.readString();
		name = in.readString();
		imagePath = in.readString();
		fullImagePath = in.readString();
		activitiesRemaining = in.readString();
		dueDays = in.readString();
		studentAssignmentAddedAt = in.readString();
		dueOn = in.readString();
		message = in.readString();
		passDue = in.readString();
		subjectType = in.readString();
		lessonType = in.readString();
		nextViewType = in.readString();
		nextRequest = in.readString();
		reloadRequest = in.readString();
		active = in.readByte() != 0;
		subCollectionsTitle = in.readString();
		// LevelBean's class loader is needed to rebuild the parcelable; a null written by
		// writeParcelable comes back as null.
		subCollections = in.readParcelable(LevelBean.class.getClassLoader());
		deliveries = in.createTypedArrayList(AssignmentDeliveryBean.CREATOR);
	}

	public Spanned getDisplayTitle() {
		// Never null: an empty or null name gives an empty SpannedString without running the HTML
		// conversion.
		return TextUtils.isEmpty(name) ? new SpannedString("") : OyoUtils.fromHtmlCompat(name);
	}

	public String getDisplaySubtitle() {
		// Never null; a missing message gives an empty string.
		return message == null ? "" : message;
	}

	/** The full image url when the server gives one, else the image path for UrlHelper to qualify. */
	public String getQualifiedImagePath() {
		// For example, fullImagePath "" with imagePath null gives "", and a non-empty
		// fullImagePath is returned as is.
		return TextUtils.isEmpty(fullImagePath) ? (imagePath == null ? "" : imagePath) : fullImagePath;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(requestId);
		dest.writeString(collectionId);
		dest.writeString(name);
		dest.writeString(imagePath);
		dest.writeString(fullImagePath);
		dest.writeString(activitiesRemaining);
		dest.writeString(dueDays);
		dest.writeString(studentAssignmentAddedAt);
		dest.writeString(dueOn);
		dest.writeString(message);
		dest.writeString(passDue);
		dest.writeString(subjectType);
		dest.writeString(lessonType);
		dest.writeString(nextViewType);
		dest.writeString(nextRequest);
		dest.writeString(reloadRequest);
		dest.writeByte((byte) (active ? 1 : 0));
		dest.writeString(subCollectionsTitle);
		dest.writeParcelable(subCollections, flags);
		dest.writeTypedList(deliveries);
	}

	public static final Parcelable.Creator<BookListAssignmentBean> CREATOR = new Parcelable.Creator<BookListAssignmentBean>() {
		public BookListAssignmentBean createFromParcel(Parcel source) {
			return new BookListAssignmentBean(source);
		}

		public BookListAssignmentBean[] newArray(int size) {
			return new BookListAssignmentBean[size];
		}
	};
}

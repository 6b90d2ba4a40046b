/*
 * Holds one activity of a book as plain public fields, filled either from a JSON activity object
 * or from a NodeActivity, and carried between Android components through a Parcel. Both
 * constructors take the display text and icon values from the caller and fill the other fields
 * from their source, using empty strings, zero or false where the source has nothing.
 * writeToParcel and the private Parcel constructor must handle the fields in exactly the same
 * order. CREATOR is what Android uses to rebuild an instance from a Parcel.
 */
package com.telsarex.onyourown.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.Util;
import com.telsarex.onyourown._legacy.framework.KazTextUtils;
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity;
import com.telsarex.onyourown.domain.student.model.explorezone.NodeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BookActivityBean implements Parcelable {
	public String activityType;
	public String description;
	public String resourceDeploymentId;
	public String licenseDeliveryId;
	public String contentLocation;
	public String starPotential;
	public String gameTypeId;
	public String vocabTargetedAssignmentId;
	public String nextRequest;
	public ResourceActivity.ActivityIcon activityIcon;
	public int bookmark;
	public int activitySelectionDialogIcon;
	public int cardIcon;
	public boolean activityDone;
	public boolean activityPerfect;
	public boolean hasBookmark;
	public boolean active;
	public boolean locked;
	public boolean quizAlertOpenedInActivitySelection;
	public String videoDescription;
	public String videoSubtitlesLocation;
	public String runtime;
	public String recordingUrl;

	public BookActivityBean() {
	}

	/**
	 * Parses one JSON activity. completion_status is read with getString, so an object without it
	 * throws JSONException, while most other keys fall back to empty strings or the given
	 * defaults.
	 */
	public BookActivityBean(JSONObject aJsonActivity, String aActivityType, String aDescription, int aDefaultBookmark, ResourceActivity.ActivityIcon aActivityIcon, int aActivitySelectionDialogIcon, int aCardIcon) throws JSONException {
		activityType = aActivityType;
		description = aDescription;

		activityIcon = aActivityIcon;
		activitySelectionDialogIcon = aActivitySelectionDialogIcon;
		cardIcon = aCardIcon;

		// license_delivery_id is read only when resource_deployment_id exists, and in that case it
		// is required. Without the deployment id, both ids become empty strings.
		if (aJsonActivity.has("resource_deployment_id")) {
			resourceDeploymentId = aJsonActivity.getString("resource_deployment_id");
			licenseDeliveryId = aJsonActivity.getString("license_delivery_id");
		} else {
			resourceDeploymentId = "";
			licenseDeliveryId = "";
		}

		contentLocation = aJsonActivity.optString("content_location", "");

		// start_at overrides the caller's default bookmark; if the key is missing or not numeric,
		// optInt keeps aDefaultBookmark.
		bookmark = aJsonActivity.optInt("start_at", aDefaultBookmark);

		starPotential = aJsonActivity.optString("star_potential", "");

		gameTypeId = aJsonActivity.optString("game_type_id", "");

		vocabTargetedAssignmentId = "";

		nextRequest = aJsonActivity.optString("next_request", "");

		// Maps the status to two flags. "perfect" sets both, "passed" sets only done, and "true"
		// sets both through either check. Any other value, for example "failed", leaves both
		// false.
		String completionStatus = aJsonActivity.getString("completion_status");
		activityPerfect = "perfect".equals(completionStatus) || "true".equals(completionStatus);
		activityDone = activityPerfect || "passed".equals(completionStatus) || "true".equals(completionStatus);

		hasBookmark = Util.optBoolean(aJsonActivity, "has_bookmark");

		active = Util.optBoolean(aJsonActivity, "active");

		locked = Util.optBoolean(aJsonActivity, "is_locked");

		// optString returns the text "null" for a JSON null, so a JSON null becomes a Java null
		// here, while an absent key gives an empty string.
		videoDescription = aJsonActivity.optString("video_description", "").equals("null") ? null : aJsonActivity.optString("video_description");
		videoSubtitlesLocation = aJsonActivity.optString("video_subtitles_location", "").equals("null") ? null : aJsonActivity.optString("video_subtitles_location");
		// runtime falls back to "c2" both when the key is missing and when it holds JSON null.
		runtime = aJsonActivity.optString("runtime", "c2").equals("null") ? "c2" : aJsonActivity.optString("runtime", "c2");

		recordingUrl = KazTextUtils.getJsonOptString(aJsonActivity, "recording_url");
	}

	/**
	 * Builds the bean from a NodeActivity. Fields that this source does not carry get fixed
	 * values: bookmark 0, runtime "c2", no bookmark flag, unlocked, and empty strings.
	 */
	public BookActivityBean(NodeActivity act, String activityType, String name, int defaultBookmark, int iconResId, int cardIconResId, ResourceActivity.ActivityIcon activityIcon) throws JSONException {
		this.activityType = activityType;
		this.description = name;
		activitySelectionDialogIcon = iconResId;
		cardIcon = cardIconResId;
		this.activityIcon = activityIcon;

		resourceDeploymentId = act.getResourceDeploymentId();
		licenseDeliveryId =    act.getLicenseDeliveryId();
		contentLocation =      act.getContentLocation();
		bookmark =             0;
		starPotential =        "";
		gameTypeId =           "";
		vocabTargetedAssignmentId = "";
		nextRequest = "";

		activityPerfect = act.isPerfect();
		activityDone =    act.isComplete();
		hasBookmark =     false;
		active =          act.getActive();
		locked =          false;
		videoDescription = act.getVideoDescription();
		videoSubtitlesLocation = act.getVideoSubtitlesLocation();
		runtime = "c2";
		recordingUrl = "";
	}

	/**
	 * Both flags show only when a student is given; with a null student they are false whatever
	 * the activity state.
	 */
	public boolean showCheckmark(StudentBean aStudent) {
		return aStudent != null && activityDone;
	}

	public boolean showBookmark(StudentBean aStudent) {
		return aStudent != null && hasBookmark;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(activityType);
		dest.writeString(description);
		dest.writeString(resourceDeploymentId);
		dest.writeString(licenseDeliveryId);
		dest.writeString(contentLocation);
		dest.writeString(starPotential);
		dest.writeString(gameTypeId);
		dest.writeString(vocabTargetedAssignmentId);
		dest.writeString(nextRequest);
		// A null icon is written as NONE, so the reader can pass a non-null name to valueOf.
		if (activityIcon != null) {
			dest.writeString(activityIcon.name());
		} else {
			dest.writeString(ResourceActivity.ActivityIcon.NONE.name());
		}
		dest.writeInt(bookmark);
		dest.writeInt(activitySelectionDialogIcon);
		dest.writeInt(cardIcon);
		// The six flags are written as one array. The reader allocates six slots and maps them by
		// position, so adding or reordering a flag means changing both sides together.
		boolean[] tempBool = new boolean[] {
			activityDone,
			activityPerfect,
			hasBookmark,
			active,
			locked,
			quizAlertOpenedInActivitySelection};
		dest.writeBooleanArray(tempBool);
		dest.writeString(videoDescription);
		dest.writeString(videoSubtitlesLocation);
		dest.writeString(runtime);
		dest.writeString(recordingUrl);

	}

	/**
	 * Reads the fields in the same order writeToParcel writes them; any shift makes every later
	 * field read the wrong value.
	 */
	private BookActivityBean(Parcel in) {
		activityType = in.readString();
		description = in.readString();
		resourceDeploymentId = in.readString();
		licenseDeliveryId = in.readString();
		contentLocation = in.readString();
		starPotential = in.readString();
		gameTypeId = in.readString();
		vocabTargetedAssignmentId = in.readString();
		nextRequest = in.readString();
		activityIcon = ResourceActivity.ActivityIcon.valueOf(in.readString());
		bookmark = in.readInt();
		activitySelectionDialogIcon = in.readInt();
		cardIcon = in.readInt();
		boolean[] tempBool = new boolean[6];
		in.readBooleanArray(tempBool);
		activityDone = tempBool[0];
		activityPerfect = tempBool[1];
		hasBookmark = tempBool[2];
		active = tempBool[3];
		locked = tempBool[4];
		quizAlertOpenedInActivitySelection = tempBool[5];
		videoDescription = in.readString();
		videoSubtitlesLocation = in.readString();
		runtime = in.readString();
		recordingUrl = in.readString();
	}

	public static final Parcelable.Creator<BookActivityBean> CREATOR = new Parcelable.Creator<BookActivityBean>() {
		public BookActivityBean createFromParcel(Parcel source) {
			return new BookActivityBean(source);
		}

		public BookActivityBean[] newArray(int size) {
			return new BookActivityBean[size];
		}
	};
}

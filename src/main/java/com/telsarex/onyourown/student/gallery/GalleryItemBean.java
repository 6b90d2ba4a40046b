/*
 * Represents one gallery entry parsed from a service JSON object and passed between Android
 * components as a Parcelable. populateFromJson maps the "type" string to a GalleryItemType.
 * Depending on that type, it then reads the button, slider or image fields, and derives action for
 * button items. getList parses a JSONArray into beans, keeping only entries whose mapped item,
 * button and slider types are not UNKNOWN. writeToParcel and the private Parcel constructor must
 * handle the fields in exactly the same order, or unparceling misreads every field after the first
 * mismatch.
 */
package com.telsarex.onyourown.student.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.onyourown._legacy.framework.KazTextUtils;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;
import com.telsarex.onyourown.domain.student.model.gallery.GalleryHeaderButtonType;
import com.telsarex.onyourown.student.gallery.backgrounds.GalleryBackgroundItemBean;
import com.telsarex.onyourown.student.gallery.products.GalleryProductsItemBean;
import com.telsarex.onyourown.student.gallery.stats.GalleryStatsItemBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryItemBean implements Parcelable {

	public enum GalleryItemType {
		SLIDER, BUTTON, BACKGROUNDS, STATS, TEXT, MESSAGE, AVATAR,
		PRODUCTS, IMAGE, BUTTON_WITH_HEADER, LEVEL_UP_PROGRESS, UNKNOWN
	}

	public enum GallerySliderType {
		BOOKS, CARD_BOOKS, COLLECTIONS, CARD_COLLECTIONS,
		COMBINED, UNKNOWN
	}

 public enum GalleryButtonType {
		READING_LEVEL_PLACEMENT, FLIGHT_CHECK,
		FOUNDATIONS_EXPLORE_ZONE, UNKNOWN
	}

	/**
	 * requestId is the raw "id" from JSON. id is derived from requestId and title in
	 * populateFromJson.
	 */
	public String id, requestId;
	public GalleryItemType itemType;
	public GalleryButtonType buttonType;
	public GallerySliderType sliderType;
	/**
	 * Starts as NONE, so a bean built without populateFromJson still has a non-null header button
	 * type for showHeaderButtonMapIcon.
	 */
	public GalleryHeaderButtonType headerButtonType = GalleryHeaderButtonType.NONE;
	public String title, subheader;
	public String viewMoreCollectionId;
	public String viewMoreDefaultLevel;
	public String action;
	public String[] actionParams;
	public String moreText;
	public String badgeText;
	public String iconName;
	public ArrayList<GalleryStatsItemBean> statsList;
	public ArrayList<GalleryBackgroundItemBean> backgroundsList;
	public ArrayList<GalleryProductsItemBean> productsList;
	
	public String imagePath;
	public String imageHeight, imageWidth;

	/**
	 * These three fields are UI state rather than service data. populateFromJson resets them, but
	 * they are written to and read from the parcel, so they survive being passed between
	 * components.
	 */
	public LevelMetaDataBean levelMetaDataBeanOpen;
	public BookListBookBean bookThumbnailOpen;
	public boolean thumbnailPopupOpen;

	public GalleryItemBean() {

	}

	/**
	 * Only seven of the twelve GalleryItemType constants come out of this mapping. Any unmatched
	 * string, such as "stats", yields UNKNOWN. The incoming "header" maps to TEXT.
	 */
	private static GalleryItemType mapIncomingServiceStringTypeToEnum(final String incomingString) {
		GalleryItemType mappedGalleryItemType = GalleryItemType.UNKNOWN;
		// A switch on a String throws NullPointerException for null. Here the argument comes from
		// JSONObject.getString, which either returns a string or throws.
		switch (incomingString) {
			case "slider":
				mappedGalleryItemType = GalleryItemType.SLIDER;
				break;
			case "button":
				mappedGalleryItemType = GalleryItemType.BUTTON;
				break;
			case "header":
				mappedGalleryItemType = GalleryItemType.TEXT;
				break;
			case "message":
				mappedGalleryItemType = GalleryItemType.MESSAGE;
				break;
			case "image":
				mappedGalleryItemType = GalleryItemType.IMAGE;
				break;
			case "button_with_header":
				mappedGalleryItemType = GalleryItemType.BUTTON_WITH_HEADER;
				break;
			case "level_up_progress":
				mappedGalleryItemType = GalleryItemType.LEVEL_UP_PROGRESS;
				break;
			default:
				break;
		}
		return mappedGalleryItemType;
	}

	private static GalleryButtonType mapIncomingServiceStringButtonTypeToEnum(final String incomingString) {
		GalleryButtonType mappedGalleryButtonType = GalleryButtonType.UNKNOWN;
		switch (incomingString) {
			case "reading_level_placement":
				mappedGalleryButtonType = GalleryButtonType.READING_LEVEL_PLACEMENT;
				break;
			case "flight_check":
				mappedGalleryButtonType = GalleryButtonType.FLIGHT_CHECK;
				break;
			case "foundations_explore_zone":
				mappedGalleryButtonType = GalleryButtonType.FOUNDATIONS_EXPLORE_ZONE;
				break;
			default:
				break;
		}
		return mappedGalleryButtonType;
	}

	private static GallerySliderType mapIncomingServiceStringSliderTypeToEnum(final String incomingString) {
		GallerySliderType mappedGallerySliderType = GallerySliderType.UNKNOWN;
		switch (incomingString) {
			// The incoming "books" yields CARD_BOOKS; the BOOKS constant is never produced by this
			// mapping.
			case "books":
				mappedGallerySliderType = GallerySliderType.CARD_BOOKS;
				break;
			case "collections":
				mappedGallerySliderType = GallerySliderType.COLLECTIONS;
				break;
			case "card_collections":
				mappedGallerySliderType = GallerySliderType.CARD_COLLECTIONS;
				break;
			case "combined":
				mappedGallerySliderType = GallerySliderType.COMBINED;
				break;
			default:
				break;
		}
		return mappedGallerySliderType;
	}

	public void populateFromJson(JSONObject jsonObject, Object... optionalArgs) throws LazException.LazJsonException {
		try {
			// Defaults to the empty string when absent. In that case id later becomes "_" followed
			// by the title.
			requestId = jsonObject.optString("id", "");
			// "type" is required: getString throws JSONException if it is missing, and that is
			// rethrown below as LazJsonException.
			itemType = mapIncomingServiceStringTypeToEnum(jsonObject.getString("type"));
			// "button_type" is required only for the two button item types, and "slider_type" only
			// for sliders. For every other type, buttonType and sliderType stay null on a fresh
			// bean.
			if (GalleryItemType.BUTTON.equals(itemType) || GalleryItemType.BUTTON_WITH_HEADER.equals(itemType)) {
				buttonType = mapIncomingServiceStringButtonTypeToEnum(jsonObject.getString("button_type"));
			}
			else if (GalleryItemType.SLIDER.equals(itemType)) {
				sliderType = mapIncomingServiceStringSliderTypeToEnum(jsonObject.getString("slider_type"));
			}
			else if (GalleryItemType.IMAGE.equals(itemType)){
				// The image fields are optional and stay null when their keys are absent. Height
				// and width are kept as strings, not parsed to numbers.
				imagePath = jsonObject.has("image_path") ? jsonObject.getString("image_path") : null;
				imageHeight  = jsonObject.has("image_height") ? jsonObject.getString("image_height"): null;
				imageWidth = jsonObject.has("image_width") ? jsonObject.getString("image_width") : null;
			}


			// action is set only for the three known button types. An UNKNOWN button type leaves
			// action as it was, which is null on a fresh bean.
			if (GalleryItemType.BUTTON.equals(itemType) || GalleryItemType.BUTTON_WITH_HEADER.equals(itemType)) {
				if (GalleryButtonType.READING_LEVEL_PLACEMENT.equals(buttonType)) {
					action = "reading_level_placement";
				} else if (GalleryButtonType.FLIGHT_CHECK.equals(buttonType)) {
					action = "flight_check";
				} else if (GalleryButtonType.FOUNDATIONS_EXPLORE_ZONE.equals(buttonType)) {
					action = "foundations_explore_zone";
				}
			}

			headerButtonType = GalleryHeaderButtonType.Companion.fromKey(KazTextUtils.getJsonOptString(jsonObject, "header_button_type"));

			// "header" is required for every item type, so an entry without it makes the whole
			// parse fail.
			title = jsonObject.getString("header");
			subheader = KazTextUtils.getJsonOptString(jsonObject, "subheader");
			// For example, an "id" of "42" and a "header" of "New Books" give the id "42_New
			// Books".
			id = requestId + "_" + title;
			levelMetaDataBeanOpen = null;
			bookThumbnailOpen = null;
			thumbnailPopupOpen = false;


		} catch(JSONException e) {
			throw new LazException.LazJsonException(e);
		}
	}

	public static ArrayList<GalleryItemBean> getList(Object jsonObject) throws LazException.LazJsonException {
		ArrayList<GalleryItemBean> list = new ArrayList<>();
		try {
			if (jsonObject instanceof JSONArray) {
				// A malformed element throws out of the loop, so one bad entry aborts the whole
				// list rather than being skipped.
				for (int i = 0; i < ((JSONArray)jsonObject).length(); i++) {
					GalleryItemBean galleryItemBean = new GalleryItemBean();
					galleryItemBean.populateFromJson(((JSONArray)jsonObject).getJSONObject(i));
					// The null button and slider types of non-button, non-slider items are not
					// equal to UNKNOWN, so those items pass this check. For example,
					// {"type":"header",...} is kept. An unknown "type", or a button or slider
					// whose subtype maps to UNKNOWN, is dropped without an error.
					if (GalleryItemType.UNKNOWN != galleryItemBean.itemType
							&& GalleryButtonType.UNKNOWN != galleryItemBean.buttonType
							&& GallerySliderType.UNKNOWN != galleryItemBean.sliderType) {
						list.add(galleryItemBean);
					}
				}
			} else {
				// Any input that is not a JSONArray, including null, is treated as an error, not
				// as an empty list.
				throw new LazException.LazJsonException("No gallery items found", jsonObject);
			}
		} catch (JSONException e) {
			throw new LazException.LazJsonException(e);
		}
		return list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(requestId);
		dest.writeSerializable(itemType);
		dest.writeSerializable(buttonType);
		dest.writeSerializable(sliderType);
		dest.writeSerializable(headerButtonType);
		dest.writeString(title);
		dest.writeString(subheader);
		dest.writeString(viewMoreCollectionId);
		dest.writeString(viewMoreDefaultLevel);
		dest.writeString(action);
		// The length is written first so the constructor can size the array before reading. A null
		// or empty array writes only 0, so a null actionParams comes back as an empty array.
		dest.writeInt(actionParams == null ? 0 : actionParams.length);
		if (actionParams != null && actionParams.length > 0) {
			dest.writeStringArray(actionParams);
		}
		dest.writeString(moreText);
		dest.writeString(badgeText);
		dest.writeString(iconName);
		dest.writeList(statsList);
		dest.writeList(backgroundsList);
		dest.writeList(productsList);
		// Flags of 0 are used, and a null bean is written as a null marker that readParcelable
		// turns back into null.
		dest.writeParcelable(levelMetaDataBeanOpen, 0);
		dest.writeParcelable(bookThumbnailOpen, 0);
		// The single boolean is wrapped in a one-element array. The constructor reads it back into
		// a matching one-element array.
		dest.writeBooleanArray(new boolean[] { thumbnailPopupOpen });

		// The image fields come last in the parcel, and the constructor reads them last as well.
		dest.writeString(imagePath);
		dest.writeString(imageHeight);
		dest.writeString(imageWidth);



	}

	private GalleryItemBean(Parcel in) {
		id = in.readString();
		requestId = in.readString();
		// Enum values round-trip through Java serialization. A null type, such as the buttonType
		// of a slider, is written and read back as null.
		itemType = (GalleryItemType) in.readSerializable();
		buttonType = (GalleryButtonType) in.readSerializable();
		sliderType = (GallerySliderType) in.readSerializable();
		headerButtonType = (GalleryHeaderButtonType) in.readSerializable();
		title = in.readString();
		subheader = in.readString();
		viewMoreCollectionId = in.readString();
		viewMoreDefaultLevel = in.readString();
		action = in.readString();
		int actionParamsLength = in.readInt();
		// The array is always allocated, even when the stored length is 0, so actionParams is
		// never null after unparceling.
		actionParams = new String[actionParamsLength];
		if (actionParamsLength > 0) {
			in.readStringArray(actionParams);
		}
		moreText = in.readString();
		badgeText = in.readString();
		iconName = in.readString();
		// Each list is created fresh before readList appends into it, so the item classes' own
		// class loaders are used to recreate the elements.
		statsList = new ArrayList<GalleryStatsItemBean>();
		in.readList(statsList, GalleryStatsItemBean.class.getClassLoader());
		backgroundsList = new ArrayList<GalleryBackgroundItemBean>();
		in.readList(backgroundsList, GalleryBackgroundItemBean.class.getClassLoader());
		productsList = new ArrayList<GalleryProductsItemBean>();
		in.readList(productsList, GalleryProductsItemBean.class.getClassLoader());
		levelMetaDataBeanOpen = in.readParcelable(LevelMetaDataBean.class.getClassLoader());
		bookThumbnailOpen = in.readParcelable(BookListBookBean.class.getClassLoader());
		boolean [] boolArray = new boolean[1];
		in.readBooleanArray(boolArray);
		thumbnailPopupOpen = boolArray[0];


		imagePath = in.readString();
		imageHeight = in.readString();
		imageWidth = in.readString();

	}

	public static final Parcelable.Creator<GalleryItemBean> CREATOR
			= new Parcelable.Creator<GalleryItemBean>() {
		@Override
		public GalleryItemBean createFromParcel(Parcel in) {
			return new GalleryItemBean(in);
		}

		@Override
		public GalleryItemBean[] newArray(int size) {
			return new GalleryItemBean[size];
		}
	};



	/* Helper Methods */
	public boolean showHeaderButtonMapIcon() {
		// The map icon is shown only for the two progress-map header button types; every other
		// value, including the default NONE, gives false.
		return headerButtonType == GalleryHeaderButtonType.FAZ_PROGRESS_MAP
				|| headerButtonType == GalleryHeaderButtonType.WAZ_PROGRESS_MAP;
	}
}

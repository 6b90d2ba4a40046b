/*
 * Holds a book collection, adding to the CollectionBean fields its default level and language, its
 * level ranges, its languages and its nested collections. getList turns a JSON array into beans by
 * calling the JSON constructor for each element. That constructor calls getList again for a
 * "collections" array, so nested groups are parsed recursively. The Parcel pair writes the
 * superclass fields first and then this class's own fields, in one fixed order.
 */
package com.telsarex.onyourown.core.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.Util;
import com.telsarex.onyourown._legacy.framework.KazTextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookCollectionBean extends CollectionBean implements Parcelable {
	public String defaultLevel;
	public String defaultLanguageId;
	public String nextRequest;
	public boolean isLinkable;
	public List<BookCollectionLevelBean> levelRanges;
	public List<BookCollectionLanguageBean> availableLanguages;
	public List<BookCollectionBean> nestedCollections;

	/**
	 * Anything other than a JSONArray, including null, throws LazJsonException. A JSONException
	 * from any element is wrapped in the same type, so one bad element fails the whole list.
	 */
	public static ArrayList<BookCollectionBean> getList(Object aResponseBody) throws LazException.LazJsonException {
		ArrayList<BookCollectionBean> aList = new ArrayList<>();
		try {
			if (aResponseBody instanceof JSONArray) {
				JSONArray jBookCollections = (JSONArray)aResponseBody;
				for (int i = 0; i < jBookCollections.length(); i++) {
					BookCollectionBean bean = new BookCollectionBean(jBookCollections.getJSONObject(i));
					aList.add(bean);
				}
			} else {
				throw new LazException.LazJsonException("No book room collections found", aResponseBody);
			}
		} catch (JSONException e) {
			throw new LazException.LazJsonException(e);
		}
		return aList;
	}

	public BookCollectionBean(JSONObject aJsonBookCollection) throws LazException.LazJsonException, JSONException {
		// collection_id may be missing, which leaves both collectionId and requestId null;
		// collection_name is required.
		this.collectionId = aJsonBookCollection.optString("collection_id", null);
		this.requestId = collectionId;
		this.name = aJsonBookCollection.getString("collection_name");
		this.nextRequest = KazTextUtils.getJsonOptString(aJsonBookCollection, "next_request");
		this.imagePath = KazTextUtils.getJsonOptString(aJsonBookCollection, "collection_image");
		this.fullImagePath = KazTextUtils.getJsonOptString(aJsonBookCollection, "collection_image_full_url");
		this.defaultLevel = aJsonBookCollection.optString("default_level", null);
		this.defaultLanguageId = aJsonBookCollection.optString("default_language_id", null);
		// A JSON null for resources_left or due_days becomes an empty string, the same as an
		// absent key.
		this.activitiesRemaining = aJsonBookCollection.optString("resources_left", "").equals("null") ? "" : aJsonBookCollection.optString("resources_left", "");
		this.dueDays = aJsonBookCollection.optString("due_days", "").equals("null") ? "" : aJsonBookCollection.optString("due_days", "");
		// A collection is linkable only when it is not marked as a group and has a non-empty id.
		// For example, a group with id "12" is not linkable, and neither is a plain collection
		// with no id.
		this.isLinkable = !Util.optBoolean(aJsonBookCollection, "is_collection_group") && !TextUtils.isEmpty(collectionId);
		// Each of the three lists stays null when its key is absent.
		if (aJsonBookCollection.has("sub_collections")) {
			this.levelRanges = BookCollectionLevelBean.getList(aJsonBookCollection.getJSONArray("sub_collections"));
		}
		if (aJsonBookCollection.has("languages")) {
			this.availableLanguages = BookCollectionLanguageBean.getList(aJsonBookCollection.getJSONArray("languages"));
		}
		if (aJsonBookCollection.has("collections")) {
			this.nestedCollections = BookCollectionBean.getList(aJsonBookCollection.getJSONArray("collections"));
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Superclass fields are written first, to match super(in) in the Parcel constructor.
		super.writeToParcel(dest, flags);
		dest.writeString(defaultLevel);
		dest.writeString(defaultLanguageId);
		dest.writeString(nextRequest);
		dest.writeBooleanArray(new boolean[] {isLinkable});
		dest.writeList(levelRanges);
		dest.writeList(availableLanguages);
		dest.writeList(nestedCollections);
	}

	public BookCollectionBean() {
	}

	private BookCollectionBean(Parcel in) {
		super(in);
		boolean[] tempBool = new boolean[1];
		defaultLevel = in.readString();
		defaultLanguageId = in.readString();
		nextRequest = in.readString();
		in.readBooleanArray(tempBool);
		isLinkable = tempBool[0];
		// readList fills freshly created lists, so a list that was null before parcelling comes
		// back empty.
		levelRanges = new ArrayList<>();
		in.readList(levelRanges, BookCollectionLevelBean.class.getClassLoader());
		availableLanguages = new ArrayList<>();
		in.readList(availableLanguages, BookCollectionLanguageBean.class.getClassLoader());
		nestedCollections = new ArrayList<>();
		in.readList(nestedCollections, BookCollectionBean.class.getClassLoader());
	}

	public static final Parcelable.Creator<BookCollectionBean> CREATOR = new Parcelable.Creator<BookCollectionBean>() {
		public BookCollectionBean createFromParcel(Parcel source) {
			return new BookCollectionBean(source);
		}

		public BookCollectionBean[] newArray(int size) {
			return new BookCollectionBean[size];
		}
	};
}

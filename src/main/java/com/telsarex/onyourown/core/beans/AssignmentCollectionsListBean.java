/*
 * Parses a product's assignment collections from JSON, building each as a BookListAssignmentBean
 * and wrapping it as an AssignmentCollectionBean. It also reads the preloaded level through
 * LevelBean. JSON errors anywhere in the walk come out as one LazJsonException, and only the
 * collection list and the thumbnail flag go into a Parcel.
 */
package com.telsarex.onyourown.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A product's assignment collections (url_assignment_collections), each in the form of a book
 * list's assignment card, plus the level of a single collection when the server preloads it.
 */
public class AssignmentCollectionsListBean implements Parcelable, LazJsonBean {
	public List<AssignmentCollectionBean> assignmentCollections;
	/**
	 * Null unless a parse found a collection_books object; a later parse without one leaves the
	 * old level in place.
	 */
	public LevelBean preloadedLevel;
	/** The collections show as cards with their pictures. */
	public boolean showCardThumbnails;

	public AssignmentCollectionsListBean() {
	}

	@Override
	public void populateFromJson(JSONObject jsonObject, Object... args) throws LazException.LazJsonException {
		try {
			// The array is required; without it getJSONArray throws and nothing after it is read.
			JSONArray collections = jsonObject.getJSONArray("assignment_collections");
			// A fresh list each call, so repopulating replaces the old collections rather than
			// appending.
			assignmentCollections = new ArrayList<>();
			for (int i = 0; i < collections.length(); i++) {
				assignmentCollections.add(new AssignmentCollectionBean(new BookListAssignmentBean(collections.getJSONObject(i))));
			}
			showCardThumbnails = jsonObject.optBoolean("show_card_thumbnails", false);
			if (jsonObject.optJSONObject("collection_books") != null) {
				preloadedLevel = new LevelBean();
				// Forwards the caller's args unchanged to the level parse.
				preloadedLevel.populateFromJson(jsonObject.getJSONObject("collection_books"), args);
			}
		} catch (JSONException e) {
			throw new LazException.LazJsonException(e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** The preloaded level is not parceled. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(assignmentCollections);
		dest.writeInt(showCardThumbnails ? 1 : 0);
	}

	private AssignmentCollectionsListBean(Parcel in) {
		assignmentCollections = in.createTypedArrayList(AssignmentCollectionBean.CREATOR);
		showCardThumbnails = in.readInt() != 0;
	}

	public static final Parcelable.Creator<AssignmentCollectionsListBean> CREATOR = new Parcelable.Creator<AssignmentCollectionsListBean>() {
		public AssignmentCollectionsListBean createFromParcel(Parcel source) {
			return new AssignmentCollectionsListBean(source);
		}

		public AssignmentCollectionsListBean[] newArray(int size) {
			return new AssignmentCollectionsListBean[size];
		}
	};
}

package com.telsarex.onyourown.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.analytics.AnalyticsTracker;
import com.telsarex.onyourown.domain.student.model.gallery.GalleryHeaderButtonType;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One entry of a book list: a book, an assignment or an image, with the group it is shown under.
 * Subclasses write these fields first to a Parcel and read them back through BookListObjectBean(Parcel).
 */
public abstract class BookListObjectBean implements Parcelable {
	public String bookListItemType;
	public String groupName;
	public String groupSubname;
	public GalleryHeaderButtonType groupButtonType = GalleryHeaderButtonType.NONE;

	protected BookListObjectBean() {
	}

	protected BookListObjectBean(JSONObject json) {
		bookListItemType = json.optString("book_list_item_type", "");
		groupName = json.optString("group_name", "");
		groupSubname = json.optString("group_subname", "");
		groupButtonType = GalleryHeaderButtonType.Companion.fromKey(json.optString("group_button_type", null));
	}

	protected BookListObjectBean(Parcel in) {
		bookListItemType = in.readString();
		groupName = in.readString();
		groupSubname = in.readString();
		groupButtonType = GalleryHeaderButtonType.Companion.fromKey(in.readString());
	}

	/** The group's name and subname, the text that tells one group header from the next; empty for an ungrouped entry. */
	public String getFullGroupNameAndSubname() {
		String name = groupName == null ? "" : groupName;
		String subname = groupSubname == null ? "" : groupSubname;
		return (name + " " + subname).trim();
	}

	/**
	 * An entry with a kids_book_id is a book, one whose type is "image" an image, any other an assignment.
	 * A book that fails with BookBeanException is reported to analytics and skipped.
	 */
	public static ArrayList<BookListObjectBean> getList(JSONArray array, ProductArea productArea) throws LazException.LazJsonException {
		ArrayList<BookListObjectBean> list = new ArrayList<>();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				if (json.has("kids_book_id")) {
					try {
						list.add(new BookListBookBean(json, productArea));
					} catch (BookListBookBean.BookBeanException e) {
						AnalyticsTracker.trackError("problem with book data for " + e.bookId + " " + e.getRawData());
					}
				} else if ("image".equals(json.optString("book_list_item_type"))) {
					list.add(new BookListImageBean(json));
				} else {
					list.add(new BookListAssignmentBean(json));
				}
			}
		} catch (JSONException e) {
			throw new LazException.LazJsonException(e);
		}
		return list;
	}

	/** A "books" array holds books alone. */
	public static ArrayList<BookListObjectBean> getListFromBooksJson(JSONArray array) throws LazException.LazJsonException {
		return getList(array, null);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bookListItemType);
		dest.writeString(groupName);
		dest.writeString(groupSubname);
		dest.writeString(groupButtonType == null ? null : groupButtonType.getKey());
	}
}

/*
 * Holds the list of book collections together with an optional preloaded level and a slider
 * position. populateFromJson fills the collections and the preloaded level from a response object,
 * while sliderPos is left to callers. Only the collections and sliderPos travel through the
 * Parcel.
 */
package com.telsarex.onyourown.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookCollectionsListBean implements Parcelable, LazJsonBean {
	public List<BookCollectionBean> bookCollections;
	public int sliderPos;
	public LevelBean preloadedLevel;

	public BookCollectionsListBean() {
	}

	@Override
	public void populateFromJson(JSONObject jsonObject, Object... args) throws LazException.LazJsonException {
		try {
			// bookroom_collections is required and must be an array; otherwise the JSONException
			// is rethrown as LazJsonException.
			bookCollections = BookCollectionBean.getList(jsonObject.getJSONArray("bookroom_collections"));
			// collection_books is used only when it is an object, so a JSON null or an array there
			// leaves preloadedLevel null. The extra args are passed on to the level.
			if (jsonObject.has("collection_books") && jsonObject.get("collection_books") instanceof JSONObject) {
				JSONObject jLevel = jsonObject.getJSONObject("collection_books");
				preloadedLevel = new LevelBean();
				preloadedLevel.populateFromJson(jLevel, args);
			}
		} catch (JSONException e) {
			throw new LazException.LazJsonException(e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// preloadedLevel is not written, so a bean rebuilt from a Parcel has it null.
		dest.writeList(bookCollections);
		dest.writeInt(sliderPos);
	}

	private BookCollectionsListBean(Parcel in) {
		bookCollections = new ArrayList<>();
		in.readList(bookCollections, BookCollectionsListBean.class.getClassLoader());
		sliderPos = in.readInt();
	}

	public static final Parcelable.Creator<BookCollectionsListBean> CREATOR = new Parcelable.Creator<BookCollectionsListBean>() {
		public BookCollectionsListBean createFromParcel(Parcel source) {
			return new BookCollectionsListBean(source);
		}

		public BookCollectionsListBean[] newArray(int size) {
			return new BookCollectionsListBean[size];
		}
	};
}

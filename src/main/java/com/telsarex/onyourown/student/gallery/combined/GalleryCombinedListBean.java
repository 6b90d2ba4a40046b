package com.telsarex.onyourown.student.gallery.combined;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.BookListObjectBean;
import com.telsarex.onyourown.core.beans.LevelBean;
import com.telsarex.onyourown.student.gallery.collections.GalleryCollectionsItemBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of a combined slider in the service's order ("items": an entry with a "collection"
 * is that collection, any other entry the next book of "book_list"), and whether the slider has
 * more than it shows ("has_more"). Books are read the way a book list reads them, for the product
 * area of the request's first extra.
 */
public class GalleryCombinedListBean implements LazJsonBean {
	private List<GalleryCombinedItemBean> items = new ArrayList<>();
	private boolean hasMore;

	public List<GalleryCombinedItemBean> getItems() {
		return items;
	}

	public void setItems(List<GalleryCombinedItemBean> items) {
		this.items = items;
	}

	public boolean getHasMore() {
		return hasMore;
	}

	@Override
	public void populateFromJson(JSONObject jsonObject, Object... args) throws LazException.LazJsonException {
		hasMore = jsonObject.optBoolean("has_more", false);
		try {
			// the books come as a book list, so they parse with their level's meta data
			LevelBean levelBean = new LevelBean();
			levelBean.populateFromJson(jsonObject, args);
			JSONArray jsonItems = jsonObject.optJSONArray("items");
			int bookIndex = 0;
			if (jsonItems != null) {
				for (int i = 0; i < jsonItems.length(); i++) {
					JSONObject jsonItem = jsonItems.getJSONObject(i);
					GalleryCombinedItemBean item = new GalleryCombinedItemBean();
					if (jsonItem.has("collection")) {
						item.collection = new GalleryCollectionsItemBean(jsonItem.getJSONObject("collection"));
					} else if (levelBean.books != null && bookIndex < levelBean.books.size()) {
						BookListObjectBean book = levelBean.books.get(bookIndex++);
						if (!(book instanceof BookListBookBean)) {
							continue;
						}
						item.book = (BookListBookBean) book;
						item.metaData = levelBean.metaDataBean;
					} else {
						continue;
					}
					items.add(item);
				}
			}
		} catch (JSONException e) {
			throw new LazException.LazJsonException(e);
		}
	}
}

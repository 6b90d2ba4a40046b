package com.telsarex.onyourown.student.gallery.collections;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown.domain.student.model.gallery.GallerySliderType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The collections of one gallery slider ("book_collections"), with the slider type they were asked
 * for (the request's first extra), which picks the adapter that shows them.
 */
public class GalleryCollectionsListBean implements LazJsonBean {
	public List<GalleryCollectionsItemBean> bookCollections = new ArrayList<>();
	public GallerySliderType sliderType = GallerySliderType.COLLECTIONS;

	@Override
	public void populateFromJson(JSONObject jsonObject, Object... args) throws LazException.LazJsonException {
		if (args != null && args.length > 0 && args[0] instanceof GallerySliderType) {
			sliderType = (GallerySliderType) args[0];
		}
		try {
			JSONArray collections = jsonObject.optJSONArray("book_collections");
			if (collections != null) {
				for (int i = 0; i < collections.length(); i++) {
					bookCollections.add(new GalleryCollectionsItemBean(collections.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			throw new LazException.LazJsonException(e);
		}
	}
}

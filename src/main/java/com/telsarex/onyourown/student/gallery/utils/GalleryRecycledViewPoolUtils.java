package com.telsarex.onyourown.student.gallery.utils;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.student.gallery.GalleryAdapter;

/**
 * One pool of gallery rows shared by the galleries of the bottom navigation, so switching tabs
 * reuses the row views instead of inflating them again.
 */
public class GalleryRecycledViewPoolUtils {

	public interface GalleryRecycledViewPoolInterface {
		RecyclerView.RecycledViewPool getRecycledViewPool();
	}

	/** Sliders are the heaviest rows, so more of them are kept than the pool's default of five. */
	public static RecyclerView.RecycledViewPool createRecycledViewPool(Context context) {
		RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
		pool.setMaxRecycledViews(GalleryAdapter.VIEW_TYPE_SLIDER, 10);
		pool.setMaxRecycledViews(GalleryAdapter.VIEW_TYPE_BUTTON, 10);
		return pool;
	}
}

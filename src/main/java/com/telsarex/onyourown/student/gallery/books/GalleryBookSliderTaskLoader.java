/*
 * Fetches one slider's books off the main thread and reports back with the slider's index, so one
 * listener can serve several sliders loading at once. After loadInBackground, onLoadFinished
 * passes the LevelBean with a null exception and onLoadFailed passes a null bean with the
 * exception. A cancel reports nothing.
 */
package com.telsarex.onyourown.student.gallery.books;

import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.net.HttpUtil;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.beans.LevelBean;
import com.telsarex.onyourown.core.beans.ProductArea;

import java.lang.ref.WeakReference;

/**
 * Loads the books of one gallery slider (url_gallery_book_list with the row's "requestId", after
 * "delay"), parsed for the row's "productArea". The result goes to the listener with the slider's
 * position; the listener is held weakly.
 */
public class GalleryBookSliderTaskLoader implements TaskLoaderInterface<LevelBean>, TaskLoaderCallbacksInterface<LevelBean> {
	public interface GalleryBookSliderTaskListenerInterface {
		void onGalleryBookSliderLoaded(LevelBean levelBean, Exception exceptionToPass, int sliderIndex);
	}

	private final WeakReference<GalleryBookSliderTaskListenerInterface> listenerRef;
	/**
	 * Handed back unchanged with every result so the listener can match it to its slider.
	 */
	private final int sliderIndex;

	public GalleryBookSliderTaskLoader(GalleryBookSliderTaskListenerInterface listener, int sliderIndex) {
		this.listenerRef = new WeakReference<>(listener);
		this.sliderIndex = sliderIndex;
	}

	@Override
	public LevelBean loadInBackground(Bundle args, AsyncTaskLoader loader) throws LazException.LazJsonException,
			LazException.LazMaintenanceException, LazException.LazIoException {
		// LevelBean parses for the old ProductArea; the gallery hands the domain one of the same name
		Enum<?> productArea = (Enum<?>) args.getSerializable("productArea");
		// A missing "productArea" stays null. A name the old enum lacks makes valueOf throw
		// IllegalArgumentException.
		Object[] extras = {productArea == null ? null : ProductArea.valueOf(productArea.name())};
		// The request id is URI-encoded before it is handed over; a missing "delay" counts as 0.
		return JsonRequester.makeJsonRequest(loader, R.string.url_gallery_book_list, LevelBean.class, extras,
				false, true, args.getInt("delay", 0), HttpUtil.encodeURIComponent(args.getString("requestId")));
	}

	@Override
	public void onLoadFinished(Loader loader, LevelBean data, TaskLoaderInterface<LevelBean> taskLoaderInterface) {
		// If the listener has been collected, the loaded books are dropped.
		GalleryBookSliderTaskListenerInterface listener = listenerRef.get();
		if (listener != null) {
			listener.onGalleryBookSliderLoaded(data, null, sliderIndex);
		}
	}

	/**
	 * A cancelled load leaves the slider without any callback.
	 */
	@Override
	public void onLoadCanceled(Loader loader, TaskLoaderInterface<LevelBean> taskLoaderInterface) {
	}

	@Override
	public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface<LevelBean> taskLoaderInterface) {
		// As on success, a collected listener means the failure goes unreported.
		GalleryBookSliderTaskListenerInterface listener = listenerRef.get();
		if (listener != null) {
			listener.onGalleryBookSliderLoaded(null, exception, sliderIndex);
		}
	}
}

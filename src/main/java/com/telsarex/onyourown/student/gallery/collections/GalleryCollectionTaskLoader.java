/*
 * Fetches the collections of one slider off the main thread and returns them with the slider's
 * index, so one listener can serve several sliders. onLoadFinished hands over the list with a null
 * exception, and onLoadFailed hands over null with the exception. A cancel reports nothing.
 */
package com.telsarex.onyourown.student.gallery.collections;

import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.net.HttpUtil;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.domain.student.model.gallery.GallerySliderType;

import java.lang.ref.WeakReference;

/**
 * Loads the collections of one gallery slider (url_gallery_slider_content_collections with the
 * row's "requestId", after "delay") for its "slidertype". The result goes to the listener with the
 * slider's position; the listener is held weakly.
 */
public class GalleryCollectionTaskLoader implements TaskLoaderInterface<GalleryCollectionsListBean>, TaskLoaderCallbacksInterface<GalleryCollectionsListBean> {
	public interface GalleryCollectionTaskListenerInterface {
		void onCollectionsLoaded(GalleryCollectionsListBean galleryCollectionsListBean, Exception exceptionToPass, int sliderIndex);
	}

	private final WeakReference<GalleryCollectionTaskListenerInterface> listenerRef;
	/**
	 * Returned untouched with each result so the listener knows which slider it is for.
	 */
	private final int sliderIndex;

	public GalleryCollectionTaskLoader(GalleryCollectionTaskListenerInterface listener, int sliderIndex) {
		this.listenerRef = new WeakReference<>(listener);
		this.sliderIndex = sliderIndex;
	}

	@Override
	public GalleryCollectionsListBean loadInBackground(Bundle args, AsyncTaskLoader loader) throws LazException.LazJsonException,
			LazException.LazMaintenanceException {
		// The cast is unchecked: a value of another type throws ClassCastException, and a missing
		// one gives null.
		GallerySliderType sliderType = (GallerySliderType) args.getSerializable("slidertype");
		// The slider type goes as the only extra; GalleryCollectionsListBean takes a
		// GallerySliderType first argument as its type and otherwise stays COLLECTIONS.
		return JsonRequester.makeJsonRequest(loader, R.string.url_gallery_slider_content_collections, GalleryCollectionsListBean.class,
				new Object[]{sliderType}, false, true, args.getInt("delay", 0), HttpUtil.encodeURIComponent(args.getString("requestId")));
	}

	@Override
	public void onLoadFinished(Loader loader, GalleryCollectionsListBean data, TaskLoaderInterface<GalleryCollectionsListBean> taskLoaderInterface) {
		GalleryCollectionTaskListenerInterface listener = listenerRef.get();
		if (listener != null) {
			// A collected listener means the loaded collections are dropped.
			listener.onCollectionsLoaded(data, null, sliderIndex);
		}
	}

	/**
	 * Cancels are not passed on, so the slider hears nothing back.
	 */
	@Override
	public void onLoadCanceled(Loader loader, TaskLoaderInterface<GalleryCollectionsListBean> taskLoaderInterface) {
	}

	@Override
	public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface<GalleryCollectionsListBean> taskLoaderInterface) {
		GalleryCollectionTaskListenerInterface listener = listenerRef.get();
		if (listener != null) {
			// Failures reach the listener only while it is still alive.
			listener.onCollectionsLoaded(null, exception, sliderIndex);
		}
	}
}

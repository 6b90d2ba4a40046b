/*
 * Fetches the gallery items for one request in the background and hands the result to a listener
 * that is held only by a weak reference. loadInBackground reads "delay" and "requestId" from the
 * bundle and URL-encodes the request id as the single URL token. It then asks JsonRequester to
 * build a GalleryItemsListBean from the url_gallery_view resource. A null bundle returns null
 * without making any request. Success passes the data straight on, even when it is null, and
 * cancellation does nothing.
 */
package com.telsarex.onyourown.student.gallery;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.net.HttpUtil;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class GalleryItemsTaskLoader implements TaskLoaderInterface<GalleryItemsListBean>, TaskLoaderCallbacksInterface<GalleryItemsListBean> {
	public interface GalleryConfigTaskListenerInterface {
		@Nullable Activity getActivity();
		void onGalleryItemsLoaded(@Nullable GalleryItemsListBean configobj);
	}
	
	/**
	 * A weak reference keeps this loader from holding the listener in memory; once the listener is
	 * collected, every callback is silently skipped.
	 */
	private final WeakReference<GalleryConfigTaskListenerInterface> listenerRef;
	
	public GalleryItemsTaskLoader(GalleryConfigTaskListenerInterface listener) {
		listenerRef = new WeakReference<>(listener);
	}
	
	@Override
	public GalleryItemsListBean loadInBackground(@Nullable Bundle bundle, AsyncTaskLoader taskLoader)
	throws LazException.LazJsonException, LazException.LazMaintenanceException, LazException.LazIoException {
		
		GalleryItemsListBean response = null;
		
		if (bundle != null) {
			@NonNull final Class<GalleryItemsListBean> responseClass = GalleryItemsListBean.class;
			// Bundle.getInt yields 0 when "delay" is absent, and that value is passed as the idle
			// duration argument.
			final int idleDurationMinutes = bundle.getInt("delay");
			final String[] urlTokens = new String[] {
				HttpUtil.encodeURIComponent(bundle.getString("requestId", null))
			};
			
			// The two empty maps, the empty list and the null arguments mean no extra headers,
			// parameters or body parts are supplied beyond the encoded request id.
			response = JsonRequester.makeJsonRequest(taskLoader, R.string.url_gallery_view, responseClass, null, false,
				true, new HashMap<>(), new HashMap<>(), null, new ArrayList<>(), idleDurationMinutes,
				urlTokens);
		}
		
		return response;
	}
	
	@Override
	public void onLoadFinished(Loader loader, GalleryItemsListBean data, TaskLoaderInterface<GalleryItemsListBean> taskLoaderInterfaceRef) {
		final @Nullable GalleryConfigTaskListenerInterface listener = listenerRef == null ? null
			: listenerRef.get();
		if (listener != null) {
			listener.onGalleryItemsLoaded(data);
		}
	}
	
	@Override
	public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface<GalleryItemsListBean> taskLoaderInterfaceRef) {

		final @Nullable GalleryConfigTaskListenerInterface listener = listenerRef == null ? null
			: listenerRef.get();
		if (listener != null) {
			// Only handle the failure while the listener is still attached to an activity.
			final KazActivity kazActivity = (KazActivity) listener.getActivity();
			if (kazActivity != null) {
				kazActivity.doDefaultExceptionHandling(exception);
				// On failure the listener gets null through the same callback as success, so it
				// has to treat null as "no items".
				listener.onGalleryItemsLoaded(null);
			}
		}
	}
	
	@Override
	public void onLoadCanceled(Loader loader, TaskLoaderInterface<GalleryItemsListBean> taskLoaderInterfaceRef) {
	}
}

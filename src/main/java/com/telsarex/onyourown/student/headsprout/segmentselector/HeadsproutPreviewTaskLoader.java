/*
 * Fetches teacher preview info in the background and reports the result, or the failure, to a
 * listener. loadInBackground makes one JSON request and returns the parsed bean; onLoadFinished
 * passes it on with a null exception. onLoadFailed first lets the hosting activity run its default
 * exception handling and then reports a null bean with the exception. The listener is held weakly,
 * so results are dropped once it is collected, and a canceled load reports nothing.
 */
package com.telsarex.onyourown.student.headsprout.segmentselector;

import android.app.Activity;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.student.headsprout.HeadsproutPreviewInfoBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class HeadsproutPreviewTaskLoader implements TaskLoaderInterface<HeadsproutPreviewInfoBean>,
		TaskLoaderCallbacksInterface<HeadsproutPreviewInfoBean> {

	public interface HeadsproutPreviewTaskListenerInterface {
		public void onHeadsproutPreviewLoaded(HeadsproutPreviewInfoBean headsproutPreviewInfoBean, Exception exception);
		public Activity getActivity();
	}

	/**
	 * Weak, so a pending load does not keep the screen alive.
	 */
	private WeakReference<HeadsproutPreviewTaskListenerInterface> listenerRef;

	public HeadsproutPreviewTaskLoader (HeadsproutPreviewTaskListenerInterface listener) {
		listenerRef = new WeakReference<HeadsproutPreviewTaskListenerInterface>(listener);
	}

	@Override
	public HeadsproutPreviewInfoBean loadInBackground(Bundle args, AsyncTaskLoader loader)
			throws LazException.LazJsonException,
			LazException.LazMaintenanceException,
			LazException.LazIoException {

		// Requests the URL held in the string resource and parses the reply into
		// HeadsproutPreviewInfoBean; the declared exceptions leave this method unhandled here.
		HeadsproutPreviewInfoBean headsproutPreviewInfoBean = JsonRequester.makeJsonRequest(
				loader,
				R.string.url_headsprout_teacher_preview,
				HeadsproutPreviewInfoBean.class,
				null,
				false,
				true,
				new HashMap<>(),
				new HashMap<>(),
				null,
				new ArrayList<>(),
				0,
				JsonRequester.createTokensArray());
		return headsproutPreviewInfoBean;
	}

	@Override
	public void onLoadFinished(Loader loader, HeadsproutPreviewInfoBean data, TaskLoaderInterface<HeadsproutPreviewInfoBean> parent) {
		HeadsproutPreviewTaskListenerInterface listener = listenerRef != null ? listenerRef.get() : null;
		if (listener != null) {
			listener.onHeadsproutPreviewLoaded(data, null);
		}
	}

	@Override
	public void onLoadFailed(Loader loader, Exception e,
							 TaskLoaderInterface<HeadsproutPreviewInfoBean> parent) {
		HeadsproutPreviewTaskListenerInterface listener = listenerRef != null ? listenerRef.get() : null;
		if (listener != null) {
			// The activity must be a KazActivity, or the cast throws ClassCastException.
			KazActivity activity = (KazActivity) listener.getActivity();
			// With no activity the listener is not told of the failure at all.
			if (activity != null) {
				activity.doDefaultExceptionHandling(e);
				// Reported after the default handling, so the listener sees the failure last.
				listener.onHeadsproutPreviewLoaded(null, e);
			}
		}
	}

	@Override
	public void onLoadCanceled(Loader loader, TaskLoaderInterface<HeadsproutPreviewInfoBean> parent) {
	}
}

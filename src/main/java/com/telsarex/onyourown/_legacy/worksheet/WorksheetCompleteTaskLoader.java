/*
 * Fetches worksheet-completion results on a loader thread and passes them to a listener that is
 * held only weakly. loadInBackground reads three ids from the extras and sends a request only when
 * the resource id is non-empty; otherwise it returns null. On success the body is forwarded to the
 * listener. On failure the hosting activity's default exception handling runs first, then the
 * listener receives null, so listeners must treat null as a result.
 */
package com.telsarex.onyourown._legacy.worksheet;

import android.app.Activity;
import android.os.Bundle;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import android.text.TextUtils;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.ReadListenResultsBean;
import com.telsarex.onyourown.core.activity.KazActivity;

import java.lang.ref.WeakReference;

class WorksheetCompleteTaskLoader implements TaskLoaderCallbacksInterface<ReadListenResultsBean>, TaskLoaderInterface<ReadListenResultsBean> {

	interface WorksheetCompleteTaskListenerInterface {
		Activity getActivity();
		void onWorksheetCompleteTaskComplete(ReadListenResultsBean body);
	}

	/**
	 * Weak so this loader does not keep the listener alive; once it is collected, the finish and
	 * failure callbacks do nothing.
	 */
	private WeakReference<WorksheetCompleteTaskListenerInterface> listenerRef;

	WorksheetCompleteTaskLoader(WorksheetCompleteTaskListenerInterface listener) {
		listenerRef = new WeakReference<WorksheetCompleteTaskListenerInterface>(listener);
	}

	@Override
	public ReadListenResultsBean loadInBackground(Bundle extras, AsyncTaskLoader loader) throws LazException.LazJsonException, LazException.LazMaintenanceException {
		ReadListenResultsBean response = null;
		if (extras != null) {
			// Missing resource id defaults to null and the other two default to empty strings, so
			// only the resource id can skip the request.
			String resourceId = extras.getString("resourceDeploymentId", null);
			String id = extras.getString("studentAssignmentId", "");
			String area = extras.getString("applicationAreaId", "");

			if (!TextUtils.isEmpty(resourceId)) {
				// The ids are passed in the order resource id, assignment id, area id as the
				// arguments of the request.
				response = JsonRequester.makeJsonRequest(loader, R.string.g_url_resource_assignment, ReadListenResultsBean.class, null, false, true, 0, new String[] {resourceId, id, area});
			}
		}
		return response;
	}

	@Override
	public void onLoadFinished(Loader loader, ReadListenResultsBean body, TaskLoaderInterface<ReadListenResultsBean> taskLoaderInterface) {
		WorksheetCompleteTaskListenerInterface listener = (listenerRef == null) ? null : listenerRef.get();

		if (listener != null) {
			listener.onWorksheetCompleteTaskComplete(body);
		}
	}

	@Override
	public void onLoadCanceled(Loader loader, TaskLoaderInterface<ReadListenResultsBean> taskLoaderInterface) {
		;
	}

	@Override
	public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface<ReadListenResultsBean> taskLoaderInterface) {
		WorksheetCompleteTaskListenerInterface listener = (listenerRef == null) ? null : listenerRef.get();

		if (listener != null) {
			// The listener's activity must be a KazActivity or this cast throws; if it is null,
			// the listener is not called at all.
			KazActivity activity = (KazActivity) listener.getActivity();
			if (activity != null) {
				activity.doDefaultExceptionHandling(exception);
				listener.onWorksheetCompleteTaskComplete(null);
			}
		}
	}
}

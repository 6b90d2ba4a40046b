/*
 * Fetches the dashboard bean on a loader's background thread and sends the outcome back through
 * the callbacks: success reaches the listener's onDashboardDataLoaded, and failure reaches the
 * listener's activity. One object serves as both the task and its callbacks. The listener is read
 * again from its weak reference for each result, so once it has been collected both outcomes do
 * nothing.
 */
package com.telsarex.onyourown.student.missioncontrol.studentdashboard;

import android.app.Activity;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.StudentDashboardBean;

import java.lang.ref.WeakReference;

/**
 * Loads the signed-in student's dashboard (url_get_student_dashboard): the badges and their
 * progress. A failure goes to the listener's activity's default handling (a lost session signs
 * out); the listener, held weakly, hears only of success.
 */
public class StudentDashboardTaskLoader implements TaskLoaderInterface<StudentDashboardBean>, TaskLoaderCallbacksInterface<StudentDashboardBean> {
	/**
	 * Implemented by the screen that shows the dashboard; getActivity is needed only to reach the
	 * activity that handles failures.
	 */
	public interface StudentDashboardTaskListenerInterface {
		void onDashboardDataLoaded(StudentDashboardBean bean);
		Activity getActivity();
	}

	private final WeakReference<StudentDashboardTaskListenerInterface> listenerRef;

	public StudentDashboardTaskLoader(StudentDashboardTaskListenerInterface listener) {
		this.listenerRef = new WeakReference<>(listener);
	}

	@Override
	public StudentDashboardBean loadInBackground(Bundle args, AsyncTaskLoader loader) throws Exception {
		return JsonRequester.makeJsonRequest(loader, R.string.url_get_student_dashboard, StudentDashboardBean.class, null, false, true, 0);
	}

	@Override
	public void onLoadFinished(Loader loader, StudentDashboardBean data, TaskLoaderInterface<StudentDashboardBean> taskLoaderInterface) {
		StudentDashboardTaskListenerInterface listener = listenerRef.get();
		// A null result is dropped, so the listener is only ever called with a bean.
		if (listener != null && data != null) {
			listener.onDashboardDataLoaded(data);
		}
	}

	/**
	 * A cancelled load reports nothing to the listener.
	 */
	@Override
	public void onLoadCanceled(Loader loader, TaskLoaderInterface<StudentDashboardBean> taskLoaderInterface) {
	}

	@Override
	public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface<StudentDashboardBean> taskLoaderInterface) {
		StudentDashboardTaskListenerInterface listener = listenerRef.get();
		// When the listener is gone or its activity is not a KazActivity, the failure goes
		// nowhere.
		if (listener != null && listener.getActivity() instanceof KazActivity) {
			((KazActivity) listener.getActivity()).doDefaultExceptionHandling(exception);
		}
	}
}

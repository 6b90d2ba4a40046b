/*
 * Loads the student's Headsprout assignment on a loader's background thread and reports it to a
 * weakly held listener. loadInBackground makes one JSON request with no URL arguments, no tokens
 * and no delay. onLoadFinished forwards whatever comes back, even null. onLoadFailed first runs
 * the activity's default exception handling and then reports the exception. Callbacks do nothing
 * once the listener has been collected.
 */
package com.telsarex.onyourown.student.headsprout;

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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class HeadsproutAssignmentTaskLoader
    implements TaskLoaderInterface<StudentHeadsproutAssignmentBean>,
    TaskLoaderCallbacksInterface<StudentHeadsproutAssignmentBean> {

    /**
     * getActivity must return a KazActivity, because onLoadFailed casts it. onHeadsproutLoaded
     * gets the bean with a null exception on success, or a null bean with the exception on
     * failure.
     */
    public interface HeadsproutAssignmentTaskListenerInterface {
        Activity getActivity();

        void onHeadsproutLoaded(StudentHeadsproutAssignmentBean studentHeadsproutAssignmentBean, Exception thrown);
    }
    /**
     * Weak, so the loader does not keep its owner alive. Each callback checks for null before
     * using it.
     */
    private WeakReference<HeadsproutAssignmentTaskListenerInterface> listenerRef;

    public HeadsproutAssignmentTaskLoader(HeadsproutAssignmentTaskListenerInterface hatli) {
        listenerRef = new WeakReference<>(hatli);
    }

    /**
     * This should be called in a background thread only! Requests the student's Headsprout
     * assignment.
     *
     * @param args
     */
    @Override
    public StudentHeadsproutAssignmentBean loadInBackground(Bundle args, AsyncTaskLoader loader)
        throws LazException.LazJsonException, LazException.LazMaintenanceException, LazException.LazIoException {
        // The bundle is ignored. The request passes null format arguments, an empty token array
        // and a delay of 0.
        return JsonRequester.makeJsonRequest(
            loader,
            R.string.url_headsprout_assignment,
            StudentHeadsproutAssignmentBean.class,
            null,
            false,
            true,
            new HashMap(),
            new HashMap(),
            null,
            new ArrayList(),
            0,
            JsonRequester.createTokensArray());
    }

    @Override
    public void onLoadFinished(Loader loader, StudentHeadsproutAssignmentBean studentHeadsproutAssignmentBean, TaskLoaderInterface<StudentHeadsproutAssignmentBean> task) {
        HeadsproutAssignmentTaskListenerInterface listener = null;

        if (listenerRef != null) {
            listener = listenerRef.get();
        }

        if (listener != null) {
            // A null result is passed through as it is, not routed to onLoadFailed, so the
            // listener must handle a null bean with a null exception.
            listener.onHeadsproutLoaded(studentHeadsproutAssignmentBean, null);
        }
    }

    @Override
    public void onLoadFailed(Loader loader, Exception thrown, TaskLoaderInterface<StudentHeadsproutAssignmentBean> task) {
        HeadsproutAssignmentTaskListenerInterface listener = null;

        if (listenerRef != null) {
            listener = listenerRef.get();
        }

        if (listener != null) {
            KazActivity activity = (KazActivity) listener.getActivity();

            // If the activity is gone, neither the default handling nor the listener call happens.
            if (activity != null) {
                activity.doDefaultExceptionHandling(thrown);

                listener.onHeadsproutLoaded(null, thrown);
            }
        }
    }

    /**
     * Cancellation is not reported to the listener.
     */
    @Override
    public void onLoadCanceled(Loader loader, TaskLoaderInterface<StudentHeadsproutAssignmentBean> task) {
        // Not implemented
    }
}

/*
 * Fetches an assessment on a loader's background thread and reports the outcome to a listener held
 * through a weak reference. loadInBackground sends the request with the product from the arguments
 * as its token; the loader framework then calls one of the three callbacks, each of which ends in
 * onAssessmentLoaded. Success passes the bean with a null error, failure passes null with the
 * exception, and a cancel passes null for both.
 */
package com.telsarex.onyourown._legacy.assessments;

import android.app.Activity;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.AsyncTaskResult;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.AssessmentBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the student's assessment for the gallery's flight check: task R.integer.task_assessment_load,
 * argument product (the product line's collection name), answered with the AssessmentBean.
 */
public class AssessmentTaskLoader implements TaskLoaderInterface<AssessmentBean>, TaskLoaderCallbacksInterface<AssessmentBean> {

    public interface AssessmentTaskListenerInterface {
        Activity getActivity();

        void onAssessmentLoaded(AssessmentBean bean, Exception e);
    }

    /**
     * Weak so a pending load doesn't keep the listener alive; once it is collected, results are
     * dropped without any call.
     */
    private final WeakReference<AssessmentTaskListenerInterface> listenerRef;

    public AssessmentTaskLoader(AssessmentTaskListenerInterface listener) {
        listenerRef = new WeakReference<AssessmentTaskListenerInterface>(listener);
    }

    @Override
    public AssessmentBean loadInBackground(Bundle params, AsyncTaskLoader<AsyncTaskResult<AssessmentBean>> asyncTaskLoader)
            throws LazException.LazJsonException, LazException.LazMaintenanceException, LazException.LazIoException {
        // A missing bundle or key sends an empty product token rather than failing.
        final String product = params == null ? "" : params.getString("product", "");
        // The JSON response is read into an AssessmentBean; JSON, maintenance and I/O failures are
        // thrown rather than returned.
        return JsonRequester.makeJsonRequest(asyncTaskLoader, R.string.url_assessment_load,
                AssessmentBean.class, null, false, true, new HashMap<>(), new HashMap<>(), null, new ArrayList<>(), 0,
                JsonRequester.createTokensArray(product));
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onLoadFinished(Loader loader, AssessmentBean result, TaskLoaderInterface<AssessmentBean> task) {
        final AssessmentTaskListenerInterface listener = listenerRef.get();
        if (listener != null) {
            // A null error marks success, so the listener tells the cases apart by which argument
            // is null.
            listener.onAssessmentLoaded(result, null);
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onLoadFailed(Loader loader, Exception e, TaskLoaderInterface<AssessmentBean> task) {
        final AssessmentTaskListenerInterface listener = listenerRef.get();
        if (listener != null) {
            listener.onAssessmentLoaded(null, e);
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onLoadCanceled(Loader loader, TaskLoaderInterface<AssessmentBean> task) {
        // A cancel is reported as a failure without an exception.
        onLoadFailed(loader, null, task);
    }
}

/*
 * Runs the active-students request on a background loader and reports each outcome to a listener
 * that it holds only weakly. The class serves as both the task body and its result callbacks, and
 * the fragment passes itself in as the listener. loadInBackground reads the comma-joined ids from
 * args and passes them to the request as tokens. onLoadFinished passes non-null data on and sends
 * null to onLoadFailed, which reports null so the listener can fall back to its default interval.
 */
package com.telsarex.onyourown.core.datareloader;

import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.beans.ActiveStudentsBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class StudentLoginMonitorLoader implements TaskLoaderInterface<ActiveStudentsBean>, TaskLoaderCallbacksInterface<ActiveStudentsBean> {
    /**
     * Weak, so the loader does not keep the fragment alive; once the fragment is collected,
     * results are dropped.
     */
    private WeakReference<StudentLoginMonitorListenerInterface> listenerReference;

    public interface StudentLoginMonitorListenerInterface {
        public void onStudentLoginMonitorReturned(ActiveStudentsBean activeStudentsBean);
    }

    public StudentLoginMonitorLoader(StudentLoginMonitorListenerInterface studentLoginMonitorListenerInterface) {
        listenerReference = new WeakReference<>(studentLoginMonitorListenerInterface);
    }

    @Override
    public ActiveStudentsBean loadInBackground(Bundle args, AsyncTaskLoader loader) throws Exception {
        ActiveStudentsBean activeStudentsBean = null;
        // Missing args give a null id string.
        String studentArrayString = args != null ? args.getString("student_id_list") : null;

        // The comma-joined id string becomes the request's tokens through createTokensArray; the
        // other arguments are empty maps, an empty list, nulls and flags.
        activeStudentsBean = JsonRequester.makeJsonRequest(loader, R.string.url_active_student_logins, ActiveStudentsBean.class, null, false, true, new HashMap<>(), new HashMap<>(), null, new ArrayList<>(), 0, JsonRequester.createTokensArray(studentArrayString));
        return activeStudentsBean;
    }

    @Override
    public void onLoadFinished(Loader loader, ActiveStudentsBean data, TaskLoaderInterface<ActiveStudentsBean> parentCallback) {
        StudentLoginMonitorListenerInterface listener = getListener();
        if (listener != null) {
            // A null result is handled as a failure, so the listener is still told and can
            // schedule the next run.
            if (data != null) {
                listener.onStudentLoginMonitorReturned(data);
            } else {
                onLoadFailed(loader, null, parentCallback);
            }
        }
    }

    /**
     * Nothing is reported on cancellation, so no new run is scheduled from this path.
     */
    @Override
    public void onLoadCanceled(Loader loader, TaskLoaderInterface<ActiveStudentsBean> parentCallback) {
    }

    @Override
    public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface<ActiveStudentsBean> parentCallback) {
        StringBuilder message = new StringBuilder();
        message.append("Loader failed");
        if (exception != null && exception.getMessage() != null) {
            message.append(": " + exception.getMessage());
        }

        // Reports null, which the fragment treats as a failure and follows with a retry two
        // minutes later.
        StudentLoginMonitorListenerInterface listener = getListener();
        if (listener != null) {
            listener.onStudentLoginMonitorReturned(null);
        }
    }

    private StudentLoginMonitorListenerInterface getListener() {
        // Null when no reference was kept or the listener has been garbage-collected.
        return listenerReference == null ? null : listenerReference.get();
    }
}

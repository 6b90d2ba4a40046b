/*
 * Fetches a teacher's class chart in the background from a teacher name and a classroom id, then
 * passes the result to a listener that is held only weakly. loadInBackground builds the request
 * from the Bundle. onLoadFinished marks the teacher as just used and saves it to the stored
 * teacher list. It then reports completion at once, or, for a new teacher, adds the teacher and
 * posts the completion after a delay tied to the listener's move duration. A missing result or a
 * result with no teacher goes through onLoadFailed, which runs the activity's default exception
 * handling and reports a null result.
 */
package com.telsarex.onyourown.student.login.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.net.HttpUtil;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.ClassChartBean;
import com.telsarex.onyourown.core.beans.TeacherBean;
import com.telsarex.onyourown.core.setting.AppSettings;

import java.lang.ref.WeakReference;

public class LoginClassChartTaskLoader implements
        TaskLoaderInterface<ClassChartBean>,
        TaskLoaderCallbacksInterface<ClassChartBean> {


    /**
     * Held weakly so the loader does not keep the listener reachable; each callback re-reads it
     * and does nothing once it has been cleared.
     */
    public WeakReference<LoginClassChartTaskListenerInterface> listenerRef;

    public LoginClassChartTaskLoader(LoginClassChartTaskListenerInterface listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public ClassChartBean loadInBackground(Bundle args, AsyncTaskLoader asyncTaskLoader)
            throws LazException.LazJsonException, LazException.LazMaintenanceException, LazException.LazIoException {

        // Stays null when args are missing or teacherName is empty, and onLoadFinished treats that
        // null as a failure.
        ClassChartBean classChartBean = null;
        if (args != null) {
            final String teacherName = args.getString("teacherName", null);
            // Defaults to an empty string rather than null, so the second URL parameter is always
            // a string.
            final String classroomId = args.getString("classroomId", "");

            if (!TextUtils.isEmpty(teacherName)) {
                // Only the teacher name is percent-encoded for the URL; the classroom id is passed
                // in unchanged.
                final String urlParam1 = HttpUtil.encodeURIComponent(teacherName);
                final String urlParam2 = classroomId;
                classChartBean = JsonRequester
                        .makeJsonRequest(asyncTaskLoader, R.string.url_class_chart, ClassChartBean.class,
                                null, true, true, 0, new String[]{urlParam1, urlParam2});
            }
        }
        return classChartBean;
    }

    @Override
    public void onLoadFinished(Loader loader, ClassChartBean result, TaskLoaderInterface<ClassChartBean> tasker) {
        LoginClassChartTaskListenerInterface loginClassChartTaskListener
                = listenerRef == null ? null : listenerRef.get();

        if (loginClassChartTaskListener != null) {

            // A response with no teacher counts as a failure too, and onLoadFailed is then called
            // with a null exception.
            if (result == null || result.teacher == null) {
                onLoadFailed(loader, null, tasker);
            } else {
                // Stamped before TeacherBean.add, so the stored list records this login as the
                // teacher's latest use.
                result.teacher.lastUsedTime = System.currentTimeMillis();
                TeacherBean.add(AppSettings.getInstance().getLastTeacherList(), result.teacher);

                if (loginClassChartTaskListener.isNewTeacher()) {
                    loginClassChartTaskListener.addTeacher(result.teacher);

                    // The runnable gets the same weak reference, so a listener cleared during the
                    // delay is not kept alive by the pending post.
                    LoginCompleteRunnable loginCompleteRunnable = new LoginCompleteRunnable(result, listenerRef);
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    long waitDuration = loginClassChartTaskListener.getMoveDuration();
                    long maxWaitTime = 2000L;
                    // Delay is the move duration plus 200 ms, clamped to 0 to 2000 ms. For
                    // example, 500 gives 700, 1900 gives 2000, and -300 gives 0.
                    mainHandler.postDelayed(loginCompleteRunnable, Math.max(0, Math.min(maxWaitTime, waitDuration + 200)));
                } else {
                    // A teacher that is already known has no move to wait for, so completion is
                    // reported straight away.
                    loginClassChartTaskListener.onLoginComplete(result);
                }
            }
        }
    }

    @Override
    public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface<ClassChartBean> tasker) {
        LoginClassChartTaskListenerInterface loginClassChartTaskListener
                = listenerRef == null ? null : listenerRef.get();

        if (loginClassChartTaskListener != null) {
            // The cast requires the listener's activity to be a KazActivity; with a null activity,
            // neither the error handling nor the completion callback runs.
            KazActivity activity = (KazActivity) loginClassChartTaskListener.getActivity();
            if (activity != null) {
                activity.doDefaultExceptionHandling(exception);
                // A null result tells the listener that the login did not complete.
                loginClassChartTaskListener.onLoginComplete(null);
            }
        }
    }

    @Override
    public void onLoadCanceled(Loader loader, TaskLoaderInterface<ClassChartBean> tasker) { }


    public class LoginCompleteRunnable implements Runnable {

        public ClassChartBean classChartBean;
        public WeakReference<LoginClassChartTaskListenerInterface> listenerRef;


        public LoginCompleteRunnable(ClassChartBean classChartBean
                , WeakReference<LoginClassChartTaskListenerInterface> listenerRef) {
            this.classChartBean = classChartBean;
            this.listenerRef = listenerRef;
        }

        @Override
        public void run () {
            LoginClassChartTaskListenerInterface loginClassChartTaskListener
                    = listenerRef == null ? null : listenerRef.get();

            // Runs after a delay, so the listener must still be present and added; otherwise the
            // completion is dropped.
            if (loginClassChartTaskListener != null && loginClassChartTaskListener.isAdded()) {
                loginClassChartTaskListener.onLoginComplete(classChartBean);
            }
        }

    }


    public interface LoginClassChartTaskListenerInterface {
        void onLoginComplete (ClassChartBean result);
        boolean isNewTeacher ();
        long getMoveDuration ();
        void addTeacher (TeacherBean teacher);
        boolean isAdded ();
        Activity getActivity ();
    }
}

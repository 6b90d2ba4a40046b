/*
 * Logs a student in with a password as a background loader task and reports the outcome to a
 * listener that is held weakly. loadInBackground reads the password and class chart name from the
 * argument bundle, sends the password through JsonRequester, and stamps the returned student with
 * the class chart name. onLoadFinished and onLoadFailed then pass either the student or an error
 * to the listener's onLoginComplete, as long as the listener has not been collected.
 */
package com.telsarex.onyourown.student.login.classchart;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.StudentBean;

import java.lang.ref.WeakReference;

public class LoginStudentWithPassTaskLoader implements TaskLoaderInterface< StudentBean >,
        TaskLoaderCallbacksInterface< StudentBean > {
    /**
     * Held weakly so that a pending load does not keep the listener alive; once it has been
     * collected, every callback does nothing.
     */
    public WeakReference< LoginStudentTaskLoader.LoginStudentTaskListenerInterface > listenerRef;

    public LoginStudentWithPassTaskLoader(LoginStudentTaskLoader.LoginStudentTaskListenerInterface listener) {
        super();
        listenerRef = new WeakReference< LoginStudentTaskLoader.LoginStudentTaskListenerInterface >(listener);
    }

    @Override
    public StudentBean loadInBackground(Bundle args, AsyncTaskLoader loader) throws
            LazException.LazJsonException, LazException.LazMaintenanceException, LazException.LazIoException {
        if (args == null) {
            return null;
        }

        // A missing bundle or an empty password ends the load with a null result, and no request
        // is made.
        String studentPassword = args.getString("studentPassword", null);
        if (TextUtils.isEmpty(studentPassword)) {
            return null;
        }
        StudentBean studentBean = JsonRequester.makeJsonRequest(loader, R.string.url_student_login_with_password,
                StudentBean.class, null, false, true, 0, studentPassword);

        if (studentBean == null) {
            return null;
        }

        // The screen name comes from the caller's bundle, not the response, and replaces whatever
        // the server sent; it is null when the bundle has no classChartName.
        studentBean.screenName = args.getString("classChartName", null);
        return studentBean;
    }

    @Override
    public void onLoadFinished(Loader loader, StudentBean data, TaskLoaderInterface< StudentBean > taskLoaderInterface) {
        LoginStudentTaskLoader.LoginStudentTaskListenerInterface listener = listenerRef == null ? null : listenerRef.get();
        if (null != listener) {
            listener.onLoginComplete(data, null);
        }
    }

    @Override
    public void onLoadCanceled(Loader loader, TaskLoaderInterface< StudentBean > taskLoaderInterface) {
    }

    @Override
    public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface< StudentBean > taskLoaderInterface) {
        LoginStudentTaskLoader.LoginStudentTaskListenerInterface listener = listenerRef == null ? null : listenerRef.get();
        if (null != listener) {
            // The listener's activity must be a KazActivity, or this cast throws
            // ClassCastException.
            KazActivity activity = (KazActivity) listener.getActivity();
            if (activity != null) {
                // A JSON exception with mFromErrorTag set goes to the listener to handle itself.
                // Any other failure goes through the activity's default handling, and the listener
                // then gets null for both the student and the exception. Nothing is reported once
                // the activity is gone.
                if (exception instanceof LazException.LazJsonException &&
                        ((LazException.LazJsonException) exception).mFromErrorTag) {
                    listener.onLoginComplete(null, exception);
                }
                else {
                    activity.doDefaultExceptionHandling(exception);
                    listener.onLoginComplete(null, null);
                }
            }
        }
    }
}

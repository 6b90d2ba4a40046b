/*
 * Loads the teacher's profile info in a background loader and reports the outcome to a listener
 * held through a weak reference. loadInBackground asks JsonRequester for a
 * TeacherModeProfileInfoBean from a URL string resource. On success the listener gets the bean
 * with a null exception. On failure the activity's default exception handling runs first, then the
 * listener gets a null bean and the exception. A cancelled load reports nothing.
 */
package com.telsarex.onyourown.teacher.profileinfo

import android.app.Activity
import android.os.Bundle
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import java.lang.ref.WeakReference

class TeacherModeProfileInfoTaskLoader(listener: TeacherModeProfileInfoTaskListenerInterface) : TaskLoaderInterface<TeacherModeProfileInfoBean>, TaskLoaderCallbacksInterface<TeacherModeProfileInfoBean> {
    interface TeacherModeProfileInfoTaskListenerInterface {
        fun getActivity(): Activity?
        fun onTeacherModeProfileInfoLoaded(bean: TeacherModeProfileInfoBean?, ex: Exception?)
    }

    /**
     * Held weakly so the loader does not keep the listener alive. Once the listener is collected,
     * both result callbacks do nothing.
     */
    private val listenerRef = WeakReference(listener)

    @Throws(Exception::class)
    override fun loadInBackground(bundle: Bundle?, tl: AsyncTaskLoader<AsyncTaskResult<TeacherModeProfileInfoBean>>): TeacherModeProfileInfoBean? {
        // Passes the loader, the profile-info URL string resource and the bean class to
        // JsonRequester, which produces the result.
        return JsonRequester.makeJsonRequest(tl, R.string.url_teacher_mode_get_teacher_profile_info, TeacherModeProfileInfoBean::class.java)
    }

    override fun onLoadFinished(loader: Loader<*>, bean: TeacherModeProfileInfoBean?, tli: TaskLoaderInterface<TeacherModeProfileInfoBean>) {
        var listener: TeacherModeProfileInfoTaskListenerInterface? = null
        if (listenerRef != null) {
            listener = listenerRef.get()
        }
        if (listener != null) {
            listener.onTeacherModeProfileInfoLoaded(bean, null)
        }
    }

    override fun onLoadFailed(loader: Loader<*>, ex: Exception, tli: TaskLoaderInterface<TeacherModeProfileInfoBean>) {
        var listener: TeacherModeProfileInfoTaskListenerInterface? = null
        if (listenerRef != null) {
            listener = listenerRef.get()
        }
        if (listener != null) {
            // The failure is reported only when the listener still has an activity. If getActivity
            // returns null, neither the default handling nor the listener callback runs.
            val ka = listener.getActivity() as KazActivity?
            if (ka != null) {
                ka.doDefaultExceptionHandling(ex)
                listener.onTeacherModeProfileInfoLoaded(null, ex)
            }
        }
    }

    /**
     * A cancelled load leaves the listener without any callback.
     */
    override fun onLoadCanceled(loader: Loader<*>, tli: TaskLoaderInterface<TeacherModeProfileInfoBean>) {
    }
}

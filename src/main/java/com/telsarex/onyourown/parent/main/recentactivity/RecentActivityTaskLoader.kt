/*
 * Fetches one page of recent activity for the current student on a loader's background thread and
 * passes the outcome to a listener that is held only weakly. loadInBackground reads the paging
 * values from the bundle. It gets the student from the parent-mode state of the listener's
 * activity and returns the parsed response. onLoadFinished and onLoadFailed forward to the
 * listener only while it is still reachable.
 */
package com.telsarex.onyourown.parent.main.recentactivity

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
import com.telsarex.onyourown.parent.beans.ParentBean
import com.telsarex.onyourown.parent.beans.recentactivity.RecentActivityBean

import java.lang.ref.WeakReference

class RecentActivityTaskLoader(listener: RecentActivityTaskListenerInterface) :
        TaskLoaderInterface<RecentActivityBean>,
        TaskLoaderCallbacksInterface<RecentActivityBean> {
    interface RecentActivityTaskListenerInterface {
        val activity: Activity
        fun onRecentActivityTaskCompleted(result: RecentActivityBean?)
        fun onRecentActivityTaskFailed(failMessage: String?)
    }

    /**
     * Weak so the loader does not keep the listener and its activity alive; once it is collected,
     * results and failures are silently dropped.
     */
    private val listenerRef: WeakReference<RecentActivityTaskListenerInterface>?


    override fun loadInBackground(bundle: Bundle?, task: AsyncTaskLoader<AsyncTaskResult<RecentActivityBean>>) : RecentActivityBean {
        val listener = if (listenerRef != null) listenerRef?.get() else null
        // Requires the listener to still be reachable and its activity to be a KazActivity,
        // otherwise the cast throws.
        val parentModeStateBean = (listener?.activity as KazActivity).getParentModeStateBean()
        val curStudent: ParentBean? = parentModeStateBean.getParentBean()
        // Bundle.getInt yields 0 for a missing key, so absent paging values are sent as "0"; a
        // null bundle sends null for both.
        val pageNumber: String? = bundle?.getInt("pageNumber")?.toString()
        val itemsPerPage: String? = bundle?.getInt("itemsPerPage")?.toString()

        // Student id, page number and page size are passed as the request arguments, and the
        // response is parsed into a RecentActivityBean.
        return JsonRequester.makeJsonRequest(task, R.string.url_parent_get_recent_activity, RecentActivityBean::class.java, null, false, true, 0, curStudent?.getCurrentStudentId(), pageNumber, itemsPerPage) as RecentActivityBean
    }

    override fun onLoadFinished(loader: Loader<*>, result: RecentActivityBean, task: TaskLoaderInterface<RecentActivityBean>) {
        val listener = if (listenerRef != null) listenerRef?.get() else null

        if (listener != null) {
            listener.onRecentActivityTaskCompleted(result)
        }
    }

    override fun onLoadFailed(loader: Loader<*>, e: Exception, loaderCallbacks: TaskLoaderInterface<RecentActivityBean>) {
        val listener = if (listenerRef != null) listenerRef?.get() else null

        if (listener != null) {
            // Only the exception's string form reaches the listener.
            listener.onRecentActivityTaskFailed(e.toString())
        }
    }

    override fun onLoadCanceled(loader: Loader<*>, loaderCallbacks: TaskLoaderInterface<RecentActivityBean>) {

    }

    init {
        listenerRef = WeakReference(listener)
    }
}

/*
 * Fetches the parent's reports for the currently selected student in the background, then passes
 * the parsed result or failure text to a weakly held listener, so callbacks are skipped once it is
 * gone.
 */
package com.telsarex.onyourown.parent.main.reports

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
import com.telsarex.onyourown.parent.beans.reports.ReportsBean

import java.lang.ref.WeakReference
import java.util.Objects

class ReportsTaskLoader(listener: ReportsTaskListenerInterface)
    : TaskLoaderInterface<ReportsBean>, TaskLoaderCallbacksInterface<ReportsBean> {
    // Data
    @JvmField
    val listenerRef: WeakReference<ReportsTaskListenerInterface> = WeakReference(listener)

    interface ReportsTaskListenerInterface {
        val activity: Activity?
        fun onReportsTaskCompleted(reportsBean: ReportsBean)
        fun onReportsTaskFailed(result: String)
    }

    override fun onLoadFinished(loader: Loader<*>, result: ReportsBean, taskLoader: TaskLoaderInterface<ReportsBean>) {
        listenerRef.get()?.onReportsTaskCompleted(result)
    }

    override fun onLoadFailed(loader: Loader<*>, e: Exception, taskLoader: TaskLoaderInterface<ReportsBean>) {
        // The listener receives only the exception's toString text, not the exception itself.
        listenerRef.get()?.onReportsTaskFailed(e.toString())
    }

    override fun loadInBackground(args: Bundle?, loader: AsyncTaskLoader<AsyncTaskResult<ReportsBean>>): ReportsBean {
        val listener = listenerRef.get()
        // Throws NullPointerException if the listener was collected or has no activity, and
        // ClassCastException if the activity is not a KazActivity.
        val activity = Objects.requireNonNull(listener?.activity, "null cannot be cast to non-null type com.telsarex.onyourown.core.activity.KazActivity") as KazActivity
        // Null when no parent bean is set; it is passed unchanged to the request.
        val currentStudentId = activity.parentModeStateBean.parentBean?.currentStudentId

        return JsonRequester.makeJsonRequest(loader, R.string.url_parent_get_reports, ReportsBean::class.java, null, false, true, 0, currentStudentId) as ReportsBean
    }

    /**
     * Cancellation is ignored, so the listener gets neither callback.
     */
    override fun onLoadCanceled(loader: Loader<*>, taskLoader: TaskLoaderInterface<ReportsBean>) {}
}

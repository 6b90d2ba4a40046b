/*
 * Sends a parent's message to the current student in the background and passes the outcome to a
 * listener. loadInBackground reads the text from the args bundle under "message", takes the
 * current student id from the listener's activity, and posts both through JsonRequester.
 * onLoadFinished reports completion and onLoadFailed reports failure with the exception's text.
 * The listener is held weakly, so once it is gone these reports are dropped.
 */
package com.telsarex.onyourown.parent.dialog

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
import com.telsarex.onyourown.parent.beans.BasicRequestBean

import java.lang.ref.WeakReference

class SendMessageTaskLoader(
        listener: SendMessageTaskListenerInterface
): TaskLoaderInterface<BasicRequestBean>, TaskLoaderCallbacksInterface<BasicRequestBean> {

    interface SendMessageTaskListenerInterface {
        fun onTaskCompleted()
        fun onTaskFailed(failureMessage: String?)
        fun getActivity(): Activity?
    }

    /**
     * Weak so that a pending load does not keep the listener, and through it its activity, alive.
     * Every callback re-reads it and does nothing if it is gone.
     */
    private val listenerRef: WeakReference<SendMessageTaskListenerInterface>

    init {
        listenerRef = WeakReference(listener)
    }

    override fun loadInBackground(args: Bundle?, loader: AsyncTaskLoader<AsyncTaskResult<BasicRequestBean>>): BasicRequestBean {
        val smtli = listenerRef.get()
        // The listener's activity must be a KazActivity. The student id comes from its parent-mode
        // state and is null when no parent bean is loaded.
        val activity = smtli?.getActivity() as KazActivity
        val cssId = activity.parentModeStateBean.parentBean?.currentStudentId
        val message = args?.getString("message")

        return JsonRequester.makeJsonRequest(loader, R.string.url_parent_send_message, BasicRequestBean::class.java,
                null, false, true,
                "message=$message", 0, cssId)
    }

    override fun onLoadFinished(loader: Loader<*>, result: BasicRequestBean,
                                taskLoader: TaskLoaderInterface<BasicRequestBean>) {
        val smtli = listenerRef.get()

        // Completion is reported whatever the returned bean contains.
        smtli?.onTaskCompleted()
    }

    override fun onLoadFailed(loader: Loader<*>, e: Exception, taskLoader: TaskLoaderInterface<BasicRequestBean>) {
        val smtli = listenerRef.get()

        smtli?.onTaskFailed(e.toString())
    }

    /**
     * Cancellation tells the listener nothing.
     */
    override fun onLoadCanceled(loader: Loader<*>, taskLoader: TaskLoaderInterface<BasicRequestBean>) {
    }
}

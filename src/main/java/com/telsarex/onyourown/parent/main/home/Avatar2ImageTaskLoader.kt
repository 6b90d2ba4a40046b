/*
 * Fetches the avatar data for the parent's current student in the background and hands the result
 * or the error to a listener. The listener is held only through a weak reference, so once it has
 * been collected the finish and fail callbacks do nothing. loadInBackground reads the listener's
 * activity to find the student id for the request. onLoadFinished and onLoadFailed then forward
 * the outcome, and a cancel is ignored.
 */
package com.telsarex.onyourown.parent.main.home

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
import com.telsarex.onyourown.student.avatar2.beans.Avatar2Bean

import java.lang.ref.WeakReference

class Avatar2ImageTaskLoader(listener: Avatar2ImageTaskListenerInterface) : TaskLoaderInterface<Avatar2Bean>, TaskLoaderCallbacksInterface<Avatar2Bean> {
    /**
     * Weak so that this loader does not keep the listener, and the activity it exposes, reachable.
     */
    private val listenerRef: WeakReference<Avatar2ImageTaskListenerInterface?>

    init {
        listenerRef = WeakReference(listener)
    }

    override fun onLoadFinished(loader: Loader<*>, result: Avatar2Bean, taskLoader: TaskLoaderInterface<Avatar2Bean>) {
        val aitli = listenerRef.get()
        aitli?.onTaskCompleted(result)
    }

    override fun onLoadFailed(loader: Loader<*>, e: Exception, taskLoader: TaskLoaderInterface<Avatar2Bean>) {
        val aitli = listenerRef.get()
        // Only the exception's string form reaches the listener, not the exception itself.
        aitli?.onTaskFailed(e.toString())
    }

    override fun onLoadCanceled(loader: Loader<*>, taskLoader: TaskLoaderInterface<Avatar2Bean>) {}

    /**
     * Precondition: the listener must still be reachable and its activity must be a KazActivity,
     * or the cast fails before any request is made.
     */
    override fun loadInBackground(bundle: Bundle?, loader: AsyncTaskLoader<AsyncTaskResult<Avatar2Bean>>): Avatar2Bean? {
        val aitli = listenerRef.get()
        // The response is cast to a nullable Avatar2Bean, so a null result passes through as null.
        return JsonRequester.makeJsonRequest(loader, R.string.url_parent_get_avatar_data_for_rendering, Avatar2Bean::class.java,
                arrayOf<Any?>(Avatar2Bean.CHARACTER_ONLY), false, true, 0,
                (aitli?.activity as KazActivity).getParentModeStateBean().getParentBean()?.getCurrentStudentId()) as Avatar2Bean?
    }

    /**
     * The activity property supplies the KazActivity whose parent-mode state gives the current
     * student id.
     */
    interface Avatar2ImageTaskListenerInterface {
        fun onTaskCompleted(avatarBean: Avatar2Bean?)
        fun onTaskFailed(msg: String?)
        val activity: Activity?
    }
}

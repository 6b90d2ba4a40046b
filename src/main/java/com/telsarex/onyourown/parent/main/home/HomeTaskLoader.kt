/*
 * Loads all home-screen data for the parent's current student in the background and reports it to
 * a listener held through a weak reference. loadInBackground takes the student id from the
 * listener's activity and an optional email value from the loader's bundle. onLoadFinished and
 * onLoadFailed pass the bean or the error text to the listener if it is still reachable, and a
 * cancel is ignored.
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
import com.telsarex.onyourown.parent.beans.home.HomeBean

import java.lang.ref.WeakReference

class HomeTaskLoader(listener: HomeTaskListenerInterface) : TaskLoaderInterface<HomeBean>, TaskLoaderCallbacksInterface<HomeBean> {
    /**
     * Weak so that a pending load does not keep the listener or its activity reachable.
     */
    private val listenerRef: WeakReference<HomeTaskListenerInterface?>

    init {
        listenerRef = WeakReference(listener)
    }

    override fun onLoadFinished(loader: Loader<*>, result: HomeBean, taskLoader: TaskLoaderInterface<HomeBean>) {
        val htli = listenerRef.get()
        htli?.onHomeTaskCompleted(result)
    }

    override fun onLoadFailed(loader: Loader<*>, e: Exception, taskLoader: TaskLoaderInterface<HomeBean>) {
        val htli = listenerRef.get()
        // The failure reaches the listener only as the exception's string form.
        htli?.onHomeTaskFailed(e.toString())
    }

    override fun onLoadCanceled(loader: Loader<*>, taskLoader: TaskLoaderInterface<HomeBean>) {}

    /**
     * With no bundle, or no "emailTag" key, the email argument is null. The listener's activity
     * must be a KazActivity, or the cast fails.
     */
    override fun loadInBackground(bundle: Bundle?, loader: AsyncTaskLoader<AsyncTaskResult<HomeBean>>): HomeBean? {
        val htli = listenerRef.get()
        // Unlike the avatar request, no argument array is passed here. The student id follows the
        // email value.
        return JsonRequester.makeJsonRequest(loader, R.string.url_parent_get_all_home_data_request, HomeBean::class.java,
                null, false, true, 0,
                bundle?.getString("emailTag"),
                (htli?.activity as KazActivity).getParentModeStateBean().getParentBean()?.getCurrentStudentId()) as HomeBean?
    }

    interface HomeTaskListenerInterface {
        fun onHomeTaskCompleted(homeBean: HomeBean?)
        fun onHomeTaskFailed(msg: String?)
        val activity: Activity?
    }
}

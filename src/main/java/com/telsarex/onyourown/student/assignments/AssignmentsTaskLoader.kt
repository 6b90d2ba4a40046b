/*
 * Fetches a LevelBean for a student's assignments in the loader's background step and hands it to
 * callbacks supplied to the constructor. loadInBackground reads the token and request parameters
 * from the Bundle, performs the JSON request and keeps the request's reload data in a field.
 * onLoadFinished later reads that field, so it must run after loadInBackground on the same
 * instance. A failed load, a cancelled load or an incomplete result each go to the single failure
 * callback.
 */
package com.telsarex.onyourown.student.assignments

import android.os.Bundle

import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader

import com.telsarex.lazlibrary.net.HttpRequester
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.beans.LevelBean

class AssignmentsTaskLoader(
    private val onAssignmentsTaskComplete: (
        levelBean: LevelBean,
        reloadRequestData: HttpRequester.ReloadRequestData
    ) -> Unit, private val onAssignmentsTaskFailed: () -> Unit): TaskLoaderInterface<LevelBean>,
        TaskLoaderCallbacksInterface<LevelBean> {

    companion object

    private var reloadRequestData: HttpRequester.ReloadRequestData? = null

    override fun loadInBackground(bundle: Bundle?,
                                  loader: AsyncTaskLoader<AsyncTaskResult<LevelBean>>?): LevelBean? {
        // studentToken may be null here; it is passed as-is to createTokensArray.
        val studentToken = bundle?.getString("student_arg")
        // A missing or non-Map params_arg makes the load return null without any request, which
        // onLoadFinished turns into a failure.
        val requestParams = bundle?.getSerializable("params_arg") as? Map<*, *>
        return if (requestParams != null) {
            val json = JsonRequester.makeJsonRequestWithReloadData(
                loader,
                R.string.ng_url_assignments,
                LevelBean::class.java,
                null,
                false,
                false,
                requestParams,
                null, null, null, 0,
                JsonRequester.createTokensArray(studentToken)
            )
            // Stored for onLoadFinished, which treats null reload data as failure even if a bean
            // was returned.
            reloadRequestData = (json.reloadRequestData)
            json.returnObject as LevelBean?
        }
        else null
    }

    override fun onLoadFinished(loader: Loader<*>?,
                                result: LevelBean?,
                                taskLoaderInterface: TaskLoaderInterface<LevelBean>?) {
        if (result != null && reloadRequestData != null) {
            onAssignmentsTaskComplete.invoke(result, reloadRequestData!!)
        }
        else {
            onAssignmentsTaskFailed.invoke()
        }
    }

    override fun onLoadFailed(loader: Loader<*>?,
                              exception: Exception?,
                              taskLoaderInterface: TaskLoaderInterface<LevelBean>?) {
        onAssignmentsTaskFailed.invoke()
    }

    override fun onLoadCanceled(loader: Loader<*>?,
                                taskLoaderInterface: TaskLoaderInterface<LevelBean>?) {
        onAssignmentsTaskFailed.invoke()
    }
}

/*
 * Fetches a LevelBean for one custom assignment in the loader's background step and reports it
 * through the two constructor callbacks. loadInBackground pulls the student token, assignment id
 * and request parameters from the Bundle, fills the URL's tokens with the token and id, and saves
 * the request's reload data. onLoadFinished needs that saved value, so both must run on the same
 * instance in that order. Failure, cancellation, or a result missing either the bean or the reload
 * data all go to the failure callback.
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

class CustomAssignmentsTaskLoader(
    private val onCustomAssignmentsTaskComplete: (
        levelBean: LevelBean,
        reloadRequestData: HttpRequester.ReloadRequestData
    ) -> Unit, private val onCustomAssignmentsTaskFailed: () -> Unit
): TaskLoaderInterface<LevelBean>,
        TaskLoaderCallbacksInterface<LevelBean> {

    companion object

    private var reloadRequestData: HttpRequester.ReloadRequestData? = null

    override fun loadInBackground(bundle: Bundle?,
                                  loader: AsyncTaskLoader<AsyncTaskResult<LevelBean>>?): LevelBean? {
        // A null bundle or absent keys yield empty strings, so createTokensArray never gets a null
        // here.
        val studentToken = bundle?.getString("student_arg", "") ?: ""
        val studentAssignmentId = bundle?.getString("student_assignment_id_arg", "") ?: ""
        // Without a Map under params_arg no request is sent and null is returned.
        val requestParams = bundle?.getSerializable("params_arg") as? Map<*, *>
        return if (requestParams != null) {
            val json = JsonRequester.makeJsonRequestWithReloadData(
                loader,
                R.string.ng_url_custom_assignments,
                LevelBean::class.java,
                null,
                false,
                false,
                requestParams,
                null, null, null, 0,
                JsonRequester.createTokensArray(studentToken, studentAssignmentId)
            )
            reloadRequestData = (json.reloadRequestData)
            json.returnObject as LevelBean?
        }
        else null
    }

    override fun onLoadFinished(loader: Loader<*>?,
                                result: LevelBean?,
                                taskLoaderInterface: TaskLoaderInterface<LevelBean>?) {
        // Both values must be present; otherwise failure is reported.
        if (result != null && reloadRequestData != null) {
            onCustomAssignmentsTaskComplete.invoke(result, reloadRequestData!!)
        }
        else {
            onCustomAssignmentsTaskFailed.invoke()
        }
    }

    override fun onLoadFailed(loader: Loader<*>?,
                              exception: Exception?,
                              taskLoaderInterface: TaskLoaderInterface<LevelBean>?) {
        onCustomAssignmentsTaskFailed.invoke()
    }

    override fun onLoadCanceled(loader: Loader<*>?,
                                taskLoaderInterface: TaskLoaderInterface<LevelBean>?) {
        onCustomAssignmentsTaskFailed.invoke()
    }
}

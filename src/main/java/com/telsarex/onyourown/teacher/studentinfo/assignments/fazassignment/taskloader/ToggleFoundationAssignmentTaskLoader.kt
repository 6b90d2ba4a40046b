/*
 * Switches a student's foundations assignment on or off through the teacher mobile service and
 * reports the parsed response to the callback given at construction. The one object serves as both
 * the background work and its result callbacks. loadInBackground picks the on or off endpoint from
 * the bundle. The finished path then forwards the response, while the failed and canceled paths
 * forward null.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.taskloader

import android.os.Bundle

import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader

import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.model.ToggleFazAssignmentResponse

class ToggleFoundationAssignmentTaskLoader(private val onToggleFoundationAssignment: (ToggleFazAssignmentResponse?) -> Unit) : TaskLoaderInterface<ToggleFazAssignmentResponse?>, TaskLoaderCallbacksInterface<ToggleFazAssignmentResponse?> {
    override fun onLoadFinished(loader: Loader<*>, response: ToggleFazAssignmentResponse?, taskLoader: TaskLoaderInterface<ToggleFazAssignmentResponse?>) {
        onToggleFoundationAssignment(response)
    }

    /**
     * Failure and cancel both yield null, the same as a null response, so the callback handles
     * them alike.
     */
    override fun onLoadFailed(loader: Loader<*>?, ex: Exception?, taskLoader: TaskLoaderInterface<ToggleFazAssignmentResponse?>?) {
        onToggleFoundationAssignment(null)
    }

    override fun onLoadCanceled(loader: Loader<*>, taskLoader: TaskLoaderInterface<ToggleFazAssignmentResponse?>) {
        onToggleFoundationAssignment(null)
    }

    /**
     * With no bundle, nothing is sent and null is returned. A "status" of true selects the on
     * endpoint, while false or a missing key selects the off one. "student_id" is the single token
     * that fills _TOKEN_.
     */
    @Throws(LazException.LazIoException::class, LazException.LazJsonException::class, LazException.LazMaintenanceException::class)
    override fun loadInBackground(bundle: Bundle?, taskLoader: AsyncTaskLoader<AsyncTaskResult<ToggleFazAssignmentResponse?>>?): ToggleFazAssignmentResponse? {
        return if (bundle != null) JsonRequester.makeJsonRequest(taskLoader, if (bundle.getBoolean("status")) "/main/TeacherMobileRequestService/action/foundations_assignment_on/student_id/_TOKEN_" else "/main/TeacherMobileRequestService/action/foundations_assignment_off/student_id/_TOKEN_", ToggleFazAssignmentResponse::class.java, tokens = JsonRequester.createTokensArray(bundle.getString("student_id"))) else null
    }

    companion object

}

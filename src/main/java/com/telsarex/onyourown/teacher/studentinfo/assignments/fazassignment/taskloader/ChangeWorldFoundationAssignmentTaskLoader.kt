/*
 * Sends a request to the teacher mobile service that updates a student's foundations assignment to
 * a given world, then hands the parsed student bean to the callback given at construction. The one
 * object serves as both the background work and its result callbacks. loadInBackground builds the
 * request from the bundle, and whichever of the finished, failed or canceled paths follows passes
 * the bean or null to the callback.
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
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean

class ChangeWorldFoundationAssignmentTaskLoader(private val onChangeWorldFoundationAssignment: (TeacherClassChartStudentBean?) -> Unit) : TaskLoaderInterface<TeacherClassChartStudentBean?>, TaskLoaderCallbacksInterface<TeacherClassChartStudentBean?> {
    override fun onLoadFinished(loader: Loader<*>, response: TeacherClassChartStudentBean?, taskLoader: TaskLoaderInterface<TeacherClassChartStudentBean?>) {
        onChangeWorldFoundationAssignment(response)
    }

    /**
     * Failure and cancel both pass null, so the callback cannot tell them apart from a null
     * response.
     */
    override fun onLoadFailed(loader: Loader<*>?, ex: Exception?, taskLoader: TaskLoaderInterface<TeacherClassChartStudentBean?>?) {
        onChangeWorldFoundationAssignment(null)
    }

    override fun onLoadCanceled(loader: Loader<*>, taskLoader: TaskLoaderInterface<TeacherClassChartStudentBean?>) {
        onChangeWorldFoundationAssignment(null)
    }

    /**
     * With no bundle, nothing is sent and null is returned. Otherwise "student_id" and "world_id"
     * fill the two _TOKEN_ placeholders in that order, and the int is turned into text, so 7
     * becomes "7". A missing "world_id" reads as 0.
     */
    @Throws(LazException.LazIoException::class, LazException.LazJsonException::class, LazException.LazMaintenanceException::class)
    override fun loadInBackground(bundle: Bundle?, taskLoader: AsyncTaskLoader<AsyncTaskResult<TeacherClassChartStudentBean?>>?): TeacherClassChartStudentBean? {
        return if (bundle != null)
            JsonRequester.makeJsonRequest(taskLoader, "/main/TeacherMobileRequestService/action/update_foundations_assignment/student_id/_TOKEN_/world_id/_TOKEN_", TeacherClassChartStudentBean::class.java, tokens = JsonRequester.createTokensArray(bundle.getString("student_id"), bundle.getInt("world_id").toString()))
        else null
    }

    companion object

}

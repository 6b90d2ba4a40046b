package com.telsarex.onyourown.teacher.studentinfo.studentportal

import android.os.Bundle
import android.text.TextUtils

import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader

import com.telsarex.lazlibrary.net.HttpUtil
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.R

/**
 * TaskLoader to handle updating the student interface selection in the server
 */
class StudentPortalUpdateTaskLoader(private val onStudentPortalUpdateComplete: (studentInterfaceDataListBean: StudentInterfaceDataListBean) -> Unit, private val onStudentPortalUpdateFailed: () -> Unit) : TaskLoaderInterface<StudentInterfaceDataListBean>, TaskLoaderCallbacksInterface<StudentInterfaceDataListBean> {

    /**
     * Helper method to construct the teacher mode update student portal json request and return the parsed result.
     * This method fires off the request which can block for a significant amount of time and shouldn't be run on the UI thread.
     * This method will run on a background thread.
     */
    @Throws(Exception::class)
    override fun loadInBackground(requestBundle: Bundle?, loader: AsyncTaskLoader<AsyncTaskResult<StudentInterfaceDataListBean>>?): StudentInterfaceDataListBean? {
        // Both values are URL-encoded because they are substituted into the request URL.
        val studentId = HttpUtil.encodeURIComponent(requestBundle?.getString("studentId"))
        val studentPortal = HttpUtil.encodeURIComponent(requestBundle?.getString("studentPortal"))

        // No request is made when either value is null or empty. The null result is treated as a
        // failure in onLoadFinished.
        if (TextUtils.isEmpty(studentId) || TextUtils.isEmpty(studentPortal)) return null

        val tokens = JsonRequester.createTokensArray(studentId, studentPortal)
        // Runs on a background thread and can block for the length of the request.
        return JsonRequester.makeJsonRequest(loader, R.string.url_teacher_mode_update_student_portal, StudentInterfaceDataListBean::class.java, tokens = tokens)
    }

    /**
     * Helper method to call back to StudentPortalFragment once the update has finished loading.
     * This method will run on the UI thread.
     *
     * @inheritDoc
     */
    override fun onLoadFinished(loader: Loader<*>?, studentInterfaceDataListBeanParam: StudentInterfaceDataListBean?, tli: TaskLoaderInterface<StudentInterfaceDataListBean>?) {
        // A null result, including the early return for empty input, goes to the failure callback.
        if (studentInterfaceDataListBeanParam != null)
            onStudentPortalUpdateComplete(studentInterfaceDataListBeanParam)
        else
            onStudentPortalUpdateFailed()
    }

    /**
     * Helper method to call back to the StudentPortalFragment fragment if an error occurs during the update.
     * This method will run on the UI thread.
     *
     * @inheritDoc
     */
    override fun onLoadFailed(loader: Loader<*>?, e: Exception?, tli: TaskLoaderInterface<StudentInterfaceDataListBean>?) {
        // Exceptions take the same failure path as a null result, so the fragment shows an error
        // toast and resets its buttons in both cases.
        onStudentPortalUpdateFailed()
    }

    /**
     * This method will run on the UI thread.
     *
     * @inheritDoc
     */
    override fun onLoadCanceled(loader: Loader<*>?, tli: TaskLoaderInterface<StudentInterfaceDataListBean>?) {
        // Nothing to be done if the load was canceled
    }

    companion object
}

/*
 * Runs the teacher login request in the background and routes the outcome to two functions
 * supplied by the dialog. loadInBackground URL-encodes the id and password from the args bundle.
 * It posts the password as a form parameter and sends the id as a token to the teacher mode login
 * URL, parsing the reply into TeacherInfoBean. A non-null result goes to onLoginComplete, a null
 * result or an exception goes to onLoginFailed, and cancellation is ignored.
 */
package com.telsarex.onyourown.teacher

import android.os.Bundle
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import com.telsarex.lazlibrary.net.HttpUtil
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.R

class TeacherLoginTaskLoader(
    private val onLoginComplete: (TeacherInfoBean) -> Unit,
    private val onLoginFailed: (Exception?) -> Unit
) :
    TaskLoaderInterface<TeacherInfoBean>, TaskLoaderCallbacksInterface<TeacherInfoBean> {

    companion object {}

    override fun loadInBackground(
        args: Bundle?,
        loader: AsyncTaskLoader<AsyncTaskResult<TeacherInfoBean>>
    ): TeacherInfoBean? {
        // When either encoded value is null, no request is made and null is returned, which
        // onLoadFinished reports as a failed login.
        val teacherId = HttpUtil.encodeURIComponent(args?.getString("teacherId"))
        val password = HttpUtil.encodeURIComponent(args?.getString("teacherPassword"))
        if (teacherId != null && password != null) {
            val postParams = mutableMapOf<String, String>()
            postParams["teacher_password"] = password
            return JsonRequester.makeJsonRequest(
                loader,
                R.string.url_teacher_mode_login,
                TeacherInfoBean::class.java,
                null,
                false,
                false,
                null,
                postParams,
                null,
                null,
                0,
                JsonRequester.createTokensArray(teacherId)
            )
        }
        return null;
    }


    override fun onLoadFinished(
        loader: Loader<*>?,
        result: TeacherInfoBean?,
        taskLoaderInterface: TaskLoaderInterface<TeacherInfoBean>?
    ) {
        if (result != null) {
            onLoginComplete(result)
        } else {
            onLoginFailed(null)
        }
    }


    /**
     * Cancellation calls neither function, so the dialog's progress bar stays as it was.
     */
    override fun onLoadCanceled(loader: Loader<*>?, taskLoaderInterface: TaskLoaderInterface<TeacherInfoBean>?) {
        // Do nothing
    }


    override fun onLoadFailed(
        loader: Loader<*>?,
        e: Exception?,
        taskLoaderInterface: TaskLoaderInterface<TeacherInfoBean>?
    ) {
        onLoginFailed(e)

    }

}

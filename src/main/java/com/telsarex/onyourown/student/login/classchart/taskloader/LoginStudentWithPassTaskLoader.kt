/*
 * Logs a student in by password on a background loader. It reports the resulting bean or error to
 * the same listener type that LoginStudentTaskLoader uses. The password and chart name arrive in
 * the Bundle built by LoginStudentRequester.loginStudentWithPassword, and the load callbacks
 * forward the outcome.
 */
package com.telsarex.onyourown.student.login.classchart.taskloader

import android.os.Bundle

import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader

import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.net.HttpUtil
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.KazTextUtils
import com.telsarex.onyourown.core.beans.StudentBean

import java.lang.ref.WeakReference

class LoginStudentWithPassTaskLoader(listener: LoginStudentTaskLoader.LoginStudentTaskListenerInterface) :
    TaskLoaderInterface<StudentBean?>,
    TaskLoaderCallbacksInterface<StudentBean?> {

    /**
     * Because this is a weak reference, the outcome is dropped if the listener is gone when a load
     * ends.
     */
    private val listenerRef = WeakReference(listener)

    @Throws(
        LazException.LazIoException::class,
        LazException.LazJsonException::class,
        LazException.LazMaintenanceException::class
    )
    override fun loadInBackground(
        taskArgs: Bundle?,
        loader: AsyncTaskLoader<AsyncTaskResult<StudentBean?>>
    ): StudentBean? {
        var shortInfoBean: StudentBean? = null
        val studentPassword = taskArgs?.getString("studentPassword", null)
        // An empty or missing password returns null without any request being made.
        if (!KazTextUtils.isEmpty(studentPassword)) {
            // The password goes through HttpUtil.encodeURIComponent before it becomes the request
            // token. The plain student id in LoginStudentTaskLoader is not encoded this way.
            shortInfoBean = JsonRequester.makeJsonRequest(
                loader,
                R.string.url_student_login_with_password,
                StudentBean::class.java,
                tokens = JsonRequester.createTokensArray(HttpUtil.encodeURIComponent(studentPassword))
            )
            if (shortInfoBean != null) {
                // screenName is set from the chart name argument, so a null name leaves it null.
                shortInfoBean.screenName = taskArgs?.getString("classChartName", null)
            }
        }
        return shortInfoBean
    }

    override fun onLoadFinished(loader: Loader<*>, studentBean: StudentBean?, tli: TaskLoaderInterface<StudentBean?>) {
        val lstli = listenerRef.get()
        lstli?.onLoginComplete(studentBean, null)
    }

    /**
     * A failure reaches the listener as a null bean plus the exception.
     */
    override fun onLoadFailed(loader: Loader<*>, e: Exception?, tli: TaskLoaderInterface<StudentBean?>) {
        val lstli = listenerRef.get()
        lstli?.onLoginComplete(null, e)
    }

    /**
     * Cancellation is silent, and the listener is never called.
     */
    override fun onLoadCanceled(loader: Loader<*>, tli: TaskLoaderInterface<StudentBean?>) {}
}

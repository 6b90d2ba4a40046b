/*
 * Loads a student's login result on a background loader from a student id. It hands the result, or
 * the error, to a listener it holds weakly. LoginStudentRequester supplies the arguments Bundle,
 * loadInBackground builds the request, and the load callbacks forward the outcome.
 */
package com.telsarex.onyourown.student.login.classchart.taskloader

import android.os.Bundle

import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader

import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.KazTextUtils
import com.telsarex.onyourown.core.beans.StudentBean

import java.lang.ref.WeakReference

class LoginStudentTaskLoader(lstli: LoginStudentTaskListenerInterface?) :
    TaskLoaderInterface<StudentBean?>,
    TaskLoaderCallbacksInterface<StudentBean?> {

    /**
     * Because the listener is held weakly, a listener that has been collected simply receives no
     * result.
     */
    private val listenerRef = WeakReference(lstli)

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
        val studentId = taskArgs?.getString("studentId", null)
        // A missing or empty id skips the network call, and the method returns null.
        if (!KazTextUtils.isEmpty(studentId)) {
            shortInfoBean = JsonRequester.makeJsonRequest(
                loader,
                R.string.url_student_login,
                StudentBean::class.java,
                tokens = JsonRequester.createTokensArray(studentId)
            )
            if (shortInfoBean != null) {
                // screenName comes from the chart name passed in, not from the server reply.
                shortInfoBean.screenName = taskArgs?.getString("classChartName", null)
            }
        }
        return shortInfoBean
    }

    override fun onLoadFinished(loader: Loader<*>, studentBean: StudentBean?, tli: TaskLoaderInterface<StudentBean?>) {
        val lstli = listenerRef.get()
        lstli?.onLoginComplete(studentBean, null)
    }

    override fun onLoadFailed(loader: Loader<*>, e: Exception?, tli: TaskLoaderInterface<StudentBean?>) {
        val lstli = listenerRef.get()
        lstli?.onLoginComplete(null, e)
    }

    /**
     * Cancellation sends nothing to the listener, so it gets neither a bean nor an error.
     */
    override fun onLoadCanceled(loader: Loader<*>, tli: TaskLoaderInterface<StudentBean?>) {}

    /**
     * LoginStudentWithPassTaskLoader uses this interface too. A null bean with a null exception
     * means no student was loaded and no failure was reported.
     */
    interface LoginStudentTaskListenerInterface {
        fun onLoginComplete(studentBean: StudentBean?, e: Exception?)
    }
}

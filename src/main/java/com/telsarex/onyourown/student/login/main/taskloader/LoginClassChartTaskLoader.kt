/*
 * Fetches a class chart for a teacher and classroom on a background loader and reports the outcome
 * to a listener. loadInBackground reads the two Bundle keys set by the requester, URI-encodes the
 * teacher name and requests the chart JSON. onLoadFinished then stamps the teacher's last-used
 * time, adds the teacher to the saved last-teacher list, registers new teachers and hands the
 * chart on. The finish, failure and cancel paths all end in onLoginClassChartResponse, with null
 * data when there is no chart.
 */
package com.telsarex.onyourown.student.login.main.taskloader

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
import com.telsarex.onyourown.core.beans.ClassChartBean
import com.telsarex.onyourown.core.beans.TeacherBean
import com.telsarex.onyourown.core.setting.AppSettings
import java.lang.ref.WeakReference

class LoginClassChartTaskLoader(lcctli: LoginClassChartTaskListenerInterface?) : TaskLoaderInterface<ClassChartBean>, TaskLoaderCallbacksInterface<ClassChartBean> {

    /**
     * The listener is held weakly; once it has been collected, get() returns null and every
     * callback below is skipped.
     */
    private val mListener: WeakReference<LoginClassChartTaskListenerInterface?>? = WeakReference(lcctli)

    interface LoginClassChartTaskListenerInterface {
        fun isNewTeacher(userName: String?): Boolean
        fun addTeacher(teacher: TeacherBean?)
        fun onLoginClassChartResponse(classChartBean: ClassChartBean?, e: Exception? = null)
    }

    override fun onLoadFinished(loader: Loader<*>, data: ClassChartBean?, tli: TaskLoaderInterface<ClassChartBean>) {
        mListener?.get()?.apply {
            data?.let {
                data.teacher?.lastUsedTime = System.currentTimeMillis()
                TeacherBean.add(AppSettings.getInstance().lastTeacherList, data.teacher)
                // A null teacher or null user name is checked as an empty name.
                if (isNewTeacher(data.teacher?.userName ?: "")) {
                    addTeacher(data.teacher)
                }
                onLoginClassChartResponse(data)
            } ?: let {
                onLoginClassChartResponse(null)
            }
        }
    }

    override fun onLoadFailed(loader: Loader<*>?, e: Exception?, tli: TaskLoaderInterface<ClassChartBean>?) {
        mListener?.get()?.onLoginClassChartResponse(null, e)
    }

    override fun onLoadCanceled(loader: Loader<*>, tli: TaskLoaderInterface<ClassChartBean>) {
        // Cancellation looks the same to the listener as an empty result, with no exception.
        mListener?.get()?.onLoginClassChartResponse(null)
    }

    @Throws(LazException.LazIoException::class, LazException.LazJsonException::class, LazException.LazMaintenanceException::class)
    override fun loadInBackground(args: Bundle?, loader: AsyncTaskLoader<AsyncTaskResult<ClassChartBean>>?): ClassChartBean? {
        // A null Bundle yields null without any request.
        return args?.let {
            val teacherName = HttpUtil.encodeURIComponent(it.getString(KEY_TEACHER_NAME) ?: "")
            val classroomId = it.getString(KEY_CLASSROOM_ID) ?: ""
            // If the encoded name is empty, the request is skipped and the result is null.
            if (!KazTextUtils.isEmpty(teacherName)) {
                JsonRequester.makeJsonRequest(loader, R.string.url_class_chart, ClassChartBean::class.java, tokens = *JsonRequester.createTokensArray(teacherName, classroomId))
            } else null
        }
    }

    companion object {
        const val KEY_TEACHER_NAME = "teacherName"
        const val KEY_CLASSROOM_ID = "classroomId"
    }
}

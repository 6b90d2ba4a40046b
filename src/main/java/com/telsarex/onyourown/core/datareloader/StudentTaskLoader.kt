package com.telsarex.onyourown.core.datareloader

import android.os.Bundle
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.core.setting.AppSettings
import java.lang.ref.WeakReference

/**
 * Reloads the signed-in student's info (stars, badges, backgrounds...) from the server; the
 * listener gets the new bean, or null when there is no student or the request failed.
 */
class StudentTaskLoader(listener: StudentLoaderListenerInterface?) :
  TaskLoaderInterface<StudentBean>,
  TaskLoaderCallbacksInterface<StudentBean> {
  private val mListener = WeakReference(listener)

  interface StudentLoaderListenerInterface {
    fun onStudentInfoReloaded(newStudentBean: StudentBean?)
  }

  override fun loadInBackground(
    args: Bundle?,
    loader: AsyncTaskLoader<AsyncTaskResult<StudentBean>>?,
  ): StudentBean? {
    val student = AppSettings.getInstance().globalStateBean.student ?: return null
    // signing in again on the same session answers the current student info
    return JsonRequester.makeJsonRequest(loader, R.string.url_student_login, StudentBean::class.java, null, null, student.studentId)
  }

  override fun onLoadFinished(
    loader: Loader<*>?,
    result: StudentBean?,
    task: TaskLoaderInterface<StudentBean>?,
  ) {
    mListener.get()?.onStudentInfoReloaded(result)
  }

  override fun onLoadFailed(
    loader: Loader<*>?,
    e: Exception?,
    task: TaskLoaderInterface<StudentBean>?,
  ) {
    mListener.get()?.onStudentInfoReloaded(null)
  }

  override fun onLoadCanceled(
    loader: Loader<*>?,
    task: TaskLoaderInterface<StudentBean>?,
  ) {
  }
}

/*
 * Fetches one student's avatar data from the server on the loader's background thread and reports
 * the outcome to a listener. The same object is both the task and its callbacks, so the student id
 * saved in loadInBackground is the one each callback reports. Success, failure and cancellation
 * all reach onAvatar2Loaded, told apart by which arguments are null and by the two flags.
 */
package com.telsarex.onyourown.core.activity

import android.os.Bundle
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.R
import com.telsarex.onyourown.student.avatar2.beans.Avatar2Bean
import java.lang.ref.WeakReference

/**
 * Loads the avatar of the student in the "studentIdArg" argument, which the drawer draws as the
 * profile picture.
 */
class Avatar2ProfileTaskLoader(listener: Avatar2ProfileTaskListenerInterface?) :
  TaskLoaderInterface<Avatar2Bean>,
  TaskLoaderCallbacksInterface<Avatar2Bean> {
  /**
   * Held weakly, so the loader does not keep the listener alive; once it has been collected, the
   * callbacks below do nothing.
   */
  private val mListener = WeakReference(listener)
  /**
   * Written only after an id is found, so a load whose arguments lack one reports the previous id,
   * or null.
   */
  private var mStudentId: String? = null

  interface Avatar2ProfileTaskListenerInterface {
    fun onAvatar2Loaded(
      studentIdParam: String?,
      avatarBean: Avatar2Bean?,
      exception: Exception?,
      wasCanceled: Boolean,
      interruptedLoad: Boolean,
    )
  }

  override fun loadInBackground(
    args: Bundle?,
    loader: AsyncTaskLoader<AsyncTaskResult<Avatar2Bean>>?,
  ): Avatar2Bean? {
    // With no arguments or no id, the request is skipped and null goes to onLoadFinished as the
    // result.
    val studentId = args?.getString("studentIdArg") ?: return null
    mStudentId = studentId
    return JsonRequester.makeJsonRequest(loader, R.string.url_parent_get_avatar_data_for_rendering, Avatar2Bean::class.java, null, null, studentId)
  }

  override fun onLoadFinished(
    loader: Loader<*>?,
    result: Avatar2Bean?,
    task: TaskLoaderInterface<Avatar2Bean>?,
  ) {
    mListener.get()?.onAvatar2Loaded(mStudentId, result, null, false, false)
  }

  override fun onLoadFailed(
    loader: Loader<*>?,
    e: Exception?,
    task: TaskLoaderInterface<Avatar2Bean>?,
  ) {
    mListener.get()?.onAvatar2Loaded(mStudentId, null, e, false, false)
  }

  override fun onLoadCanceled(
    loader: Loader<*>?,
    task: TaskLoaderInterface<Avatar2Bean>?,
  ) {
    // A canceled load sets both flags to true and passes no avatar and no exception.
    mListener.get()?.onAvatar2Loaded(mStudentId, null, null, true, true)
  }
}

/*
 * Sends a PUT with an empty JSON body, in the background, to a URL taken from the loader's Bundle,
 * and parses the reply into a WritingAssignmentBean. The same object acts as the loader and as its
 * own callbacks. All three callbacks forward to the constructor's lambda: a finished load passes
 * the parsed bean, and a failure or cancellation passes null.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment.taskloader

import android.os.Bundle
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.net.PostDataParams
import com.telsarex.lazlibrary.net.RequestMethod
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment.WritingAssignmentBean
import org.json.JSONObject

internal class StudentWritingAssignmentLevelSelectedTaskLoader(
  private val onAssignmentLevelSelectedResponse: ((WritingAssignmentBean?) -> Unit)
) : TaskLoaderInterface<WritingAssignmentBean>, TaskLoaderCallbacksInterface<WritingAssignmentBean> {

  override fun onLoadFinished(
    loader: Loader<*>,
    data: WritingAssignmentBean?,
    taskLoader: TaskLoaderInterface<WritingAssignmentBean>
  ) {
    onAssignmentLevelSelectedResponse.invoke(data)
  }

  /**
   * Failure and cancellation both pass null, so the caller cannot tell them apart from a finished
   * load whose result was null.
   */
  override fun onLoadFailed(loader: Loader<*>?, e: Exception?, taskLoader: TaskLoaderInterface<WritingAssignmentBean>?) {
    onAssignmentLevelSelectedResponse.invoke(null)
  }

  override fun onLoadCanceled(loader: Loader<*>, taskLoader: TaskLoaderInterface<WritingAssignmentBean>) {
    onAssignmentLevelSelectedResponse.invoke(null)
  }

  @Throws(
    LazException.LazIoException::class,
    LazException.LazJsonException::class,
    LazException.LazMaintenanceException::class
  )
  override fun loadInBackground(bundle: Bundle?, asyncTaskLoader: AsyncTaskLoader<AsyncTaskResult<WritingAssignmentBean>>?): WritingAssignmentBean? {

    // Without a Bundle no request is made and null is returned. A Bundle lacking the url key still
    // sends a request, to an empty URL.
    if (bundle != null) {
      val url = bundle.getString(TASK_URL_KEY) ?: ""
      val requestParams = PostDataParams(JSONObject(), RequestMethod.PUT)

      return JsonRequester.makeJsonRequest(
        asyncTaskLoader,
        url,
        WritingAssignmentBean::class.java,
        postDataParams = requestParams
      )
    }
    return null
  }

  companion object {
    /**
     * Must equal the key that StudentWritingAssignmentRequester writes into the Bundle.
     */
    private const val TASK_URL_KEY = "url"
  }
}

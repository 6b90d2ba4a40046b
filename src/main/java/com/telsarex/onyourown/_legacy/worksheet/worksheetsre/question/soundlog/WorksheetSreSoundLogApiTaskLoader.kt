/*
 * Uploads at most one file to the worksheet sound log URL in the background. The constructor
 * callback runs only when the load finishes. Failure and cancel are swallowed, so a failed upload
 * never calls onUploadComplete.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.soundlog

import android.os.Bundle

import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader

import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.beans.SuccessResponseBean

import java.util.ArrayList

class WorksheetSreSoundLogApiTaskLoader(
    private val onUploadComplete: () -> Unit
) : TaskLoaderInterface<SuccessResponseBean>, TaskLoaderCallbacksInterface<SuccessResponseBean> {

    companion object {
        /**
         * Key under which the caller must put a Serializable JsonRequester.FileUpload.
         */
        const val BUNDLE_KEY_FILE_UPLOAD = "fileupload"

    }

    override fun onLoadFinished(loader: Loader<*>, result: SuccessResponseBean, taskLoader: TaskLoaderInterface<SuccessResponseBean>) {
        onUploadComplete()
    }

    /**
     * Intentionally empty: callers waiting on onUploadComplete get no signal when the upload
     * fails.
     */
    override fun onLoadFailed(loader: Loader<*>?, exception: Exception?, taskLoader: TaskLoaderInterface<SuccessResponseBean>?) {
    }

    override fun onLoadCanceled(loader: Loader<*>, tli: TaskLoaderInterface<SuccessResponseBean>) {
    }

    override fun loadInBackground(bundle: Bundle?, loader: AsyncTaskLoader<AsyncTaskResult<SuccessResponseBean>>): SuccessResponseBean {
        // The safe cast gives null for a missing Bundle, a missing key or a value of another type.
        // The request is then still sent with an empty file list.
        val fu = bundle?.getSerializable(BUNDLE_KEY_FILE_UPLOAD) as? JsonRequester.FileUpload

        val files = ArrayList<JsonRequester.FileUpload>()
        fu?.let {
            files.add(fu)
        }

        return JsonRequester.makeJsonRequest(
            loader,
            R.string.url_worksheet_sound_log,
            SuccessResponseBean::class.java,
            files = files
        ) as SuccessResponseBean
    }


}

/*
 * Loads a student's writing library level data in the background and passes it, along with the
 * request's reload data, to a completion callback. loadInBackground saves the reload data in a
 * field as a side effect. onLoadFinished needs both that field and the data, or it reports
 * failure. Failures and cancellations go to the same failure callback.
 */
package com.telsarex.onyourown.student.writing.writinglibrary

import android.os.Bundle
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.net.HttpRequester
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.beans.LevelBean

class WritingLibraryTaskLoader(
        private val onWritingLibraryTaskComplete: (LevelBean, HttpRequester.ReloadRequestData) -> Unit,
        private val onWritingLibraryTaskFailed: () -> Unit
) : TaskLoaderInterface<LevelBean>, TaskLoaderCallbacksInterface<LevelBean> {

    /**
     * This is set only in loadInBackground, so it stays null or keeps an earlier run's value when
     * the Bundle is null.
     */
    private var reloadRequestData: HttpRequester.ReloadRequestData? = null

    override fun onLoadFinished(loader: Loader<*>?, data: LevelBean?, tli: TaskLoaderInterface<LevelBean>?) {
        // Both values must be non-null: if either is null the let chain yields null and the elvis
        // branch calls the failure callback; a completed call returns Unit, which skips it.
        reloadRequestData?.let { requestData -> data?.let { onWritingLibraryTaskComplete(data, requestData) } }
            ?: let {
                onWritingLibraryTaskFailed()
            }
    }

    override fun onLoadFailed(loader: Loader<*>?, e: Exception?, tli: TaskLoaderInterface<LevelBean>?) {
        onWritingLibraryTaskFailed()
    }

    override fun onLoadCanceled(loader: Loader<*>?, tli: TaskLoaderInterface<LevelBean>?) {
        onWritingLibraryTaskFailed()
    }

    @Throws(LazException.LazIoException::class, LazException.LazJsonException::class, LazException.LazMaintenanceException::class)
    override fun loadInBackground(bundle: Bundle?, loader: AsyncTaskLoader<AsyncTaskResult<LevelBean>>?): LevelBean? {
        return bundle?.run {
            // A missing key gives null, which is passed to createTokensArray as is.
            val student = getString(KEY_STUDENT_ARG)
            val response = JsonRequester.makeJsonRequestWithReloadData(
                    loader, R.string.ng_url_writing_library, LevelBean::class.java,
                    tokens = *JsonRequester.createTokensArray(student)
            )
            // This is saved before returning so that onLoadFinished can pair it with the result.
            reloadRequestData = response.reloadRequestData
            response.returnObject as LevelBean?
        }
    }

    companion object {
        const val KEY_STUDENT_ARG = "student_arg"
    }

}

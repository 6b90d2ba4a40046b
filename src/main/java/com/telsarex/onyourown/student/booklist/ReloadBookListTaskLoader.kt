package com.telsarex.onyourown.student.booklist

import android.os.Bundle
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.core.beans.LevelBean

/**
 * Loads a book list again from the request that first gave it ("request_url_arg", posted with
 * "post_data_map_arg" when there is one), as the writing, Foundations and Español lists keep it.
 * A null result, a failure or a cancel fire the failure callback.
 */
class ReloadBookListTaskLoader(
    private val onReloadBookListTaskComplete: (levelBean: LevelBean) -> Unit,
    private val onReloadBookListTaskFailed: () -> Unit
) : TaskLoaderInterface<LevelBean>, TaskLoaderCallbacksInterface<LevelBean> {

    override fun loadInBackground(bundle: Bundle?, loader: AsyncTaskLoader<AsyncTaskResult<LevelBean>>?): LevelBean? {
        val url = bundle?.getString("request_url_arg") ?: return null
        val postDataMap = bundle.getSerializable("post_data_map_arg") as? Map<*, *>
        return JsonRequester.makeJsonRequest(
            loader, url, LevelBean::class.java, null, false, true,
            null, postDataMap, null, null, 0, null
        )
    }

    override fun onLoadFinished(loader: Loader<*>?, result: LevelBean?, taskLoaderInterface: TaskLoaderInterface<LevelBean>?) {
        if (result != null) {
            onReloadBookListTaskComplete.invoke(result)
        } else {
            onReloadBookListTaskFailed.invoke()
        }
    }

    override fun onLoadFailed(loader: Loader<*>?, exception: Exception?, taskLoaderInterface: TaskLoaderInterface<LevelBean>?) {
        onReloadBookListTaskFailed.invoke()
    }

    override fun onLoadCanceled(loader: Loader<*>?, taskLoaderInterface: TaskLoaderInterface<LevelBean>?) {
        onReloadBookListTaskFailed.invoke()
    }
}

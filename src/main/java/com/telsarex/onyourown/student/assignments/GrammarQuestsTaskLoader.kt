/*
 * Requests the student's grammar quests as a LevelBean in the loader's background step and
 * delivers the outcome through constructor callbacks. The Bundle supplies the student token and
 * the request parameters. The call also yields reload data, which is stored in a field between
 * loadInBackground and onLoadFinished and passed along with the bean on success. A null bean, null
 * reload data, a failed load or a cancelled load all trigger the failure callback.
 */
package com.telsarex.onyourown.student.assignments

import android.os.Bundle

import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader

import com.telsarex.lazlibrary.net.HttpRequester
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.beans.LevelBean

class GrammarQuestsTaskLoader(
    private val onGrammarQuestsTaskComplete: (
        levelBean: LevelBean,
        reloadRequestData: HttpRequester.ReloadRequestData
    ) -> Unit, private val onGrammarQuestsTaskFailed: () -> Unit
): TaskLoaderInterface<LevelBean>,
        TaskLoaderCallbacksInterface<LevelBean> {

    companion object

    private var reloadRequestData: HttpRequester.ReloadRequestData? = null

    override fun loadInBackground(bundle: Bundle?,
                                  loader: AsyncTaskLoader<AsyncTaskResult<LevelBean>>?): LevelBean? {
        // A null bundle or missing key leaves the token null, and it is passed unchanged into
        // createTokensArray.
        val studentToken = bundle?.getString("student_arg")
        // The as? cast turns a missing or non-Map value into null, which skips the request and
        // yields a failure later.
        val requestParams = bundle?.getSerializable("params_arg") as? Map<*, *>
        return if (requestParams != null) {
            val json = JsonRequester.makeJsonRequestWithReloadData(
                loader,
                R.string.ng_url_grammar_quests,
                LevelBean::class.java,
                null,
                false,
                false,
                requestParams,
                null, null, null, 0,
                JsonRequester.createTokensArray(studentToken)
            )
            reloadRequestData = (json.reloadRequestData)
            json.returnObject as LevelBean?
        }
        else null
    }

    override fun onLoadFinished(loader: Loader<*>?,
                                result: LevelBean?,
                                taskLoaderInterface: TaskLoaderInterface<LevelBean>?) {
        if (result != null && reloadRequestData != null) {
            onGrammarQuestsTaskComplete.invoke(result, reloadRequestData!!)
        }
        else {
            onGrammarQuestsTaskFailed.invoke()
        }
    }

    override fun onLoadFailed(loader: Loader<*>?,
                              exception: Exception?,
                              taskLoaderInterface: TaskLoaderInterface<LevelBean>?) {
        // The exception is ignored; callers only learn that the load did not succeed.
        onGrammarQuestsTaskFailed.invoke()
    }

    override fun onLoadCanceled(loader: Loader<*>?,
                                taskLoaderInterface: TaskLoaderInterface<LevelBean>?) {
        onGrammarQuestsTaskFailed.invoke()
    }
}

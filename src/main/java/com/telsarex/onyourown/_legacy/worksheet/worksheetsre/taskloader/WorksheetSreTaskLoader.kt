/*
 * Fetches one worksheet question in the background and hands the result, or null, to the single
 * callback given in the constructor. loadInBackground reads the worksheet id, question index and
 * student from the loader Bundle. It turns them into URL tokens and asks JsonRequester for a
 * WorksheetSreViewBean from the question URL resource. The finished, failed and canceled callbacks
 * all forward to the same lambda, so the caller gets exactly one answer per load.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.taskloader

import android.os.Bundle
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.data.LazJsonBean
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.WorksheetSreViewBean

class WorksheetSreTaskLoader(
    private val onWorksheetSreResponse: (WorksheetSreViewBean?) -> Unit
) : TaskLoaderInterface<WorksheetSreViewBean>, TaskLoaderCallbacksInterface<WorksheetSreViewBean> {

    override fun onLoadFinished(
        loader: Loader<*>,
        bean: WorksheetSreViewBean?,
        taskLoader: TaskLoaderInterface<WorksheetSreViewBean>
    ) {
        onWorksheetSreResponse(bean)
    }

    override fun onLoadFailed(
        loader: Loader<*>?,
        exception: Exception?,
        loaderInterface: TaskLoaderInterface<WorksheetSreViewBean>?
    ) {
        // Failure is reported as null, just like cancellation, so the callback cannot tell a
        // failed load from a canceled one or from an empty result.
        onWorksheetSreResponse(null)
    }

    override fun onLoadCanceled(
        loader: Loader<*>,
        taskLoader: TaskLoaderInterface<WorksheetSreViewBean>
    ) {
        onWorksheetSreResponse(null)
    }

    @Throws(
        LazException.LazIoException::class,
        LazException.LazJsonException::class,
        LazException.LazMaintenanceException::class
    )
    override fun loadInBackground(
        loaderArgs: Bundle?,
        loader: AsyncTaskLoader<AsyncTaskResult<WorksheetSreViewBean>>
    ): WorksheetSreViewBean? {
        var resultBean: LazJsonBean? = null
        // With a null Bundle, or a params entry that is not a Map, no request is made and null is
        // returned.
        loaderArgs?.let { args ->
            val studyDbId = args.getString("worksheet_id") ?: ""
            val currentQuestionIndex = args.getString("current_question_index")
            val student = args.getString("student") ?: "me"
            val params = args.getSerializable("params") as? Map<*, *>
            if (params != null) {
                val urlUser = JsonRequester.createTokensArray(student, studyDbId, currentQuestionIndex)
                resultBean = JsonRequester.makeJsonRequest(
                    loader,
                    R.string.url_worksheet_question,
                    WorksheetSreViewBean::class.java,
                    params = params,
                    tokens = urlUser
                )
            }
        }
        // The request was made with WorksheetSreViewBean::class.java, so its result is cast back
        // to that type.
        return resultBean as WorksheetSreViewBean?
    }
}

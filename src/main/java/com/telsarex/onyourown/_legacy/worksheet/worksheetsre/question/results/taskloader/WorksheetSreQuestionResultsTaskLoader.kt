/*
 * Posts a question answer to the worksheet question answer URL on a loader thread and hands the
 * result to the lambda passed in the constructor. loadInBackground builds the request from the
 * Bundle arguments. The three callbacks all end in one call of that lambda, with the response on
 * finish and null on failure or cancel.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.results.taskloader

import android.os.Bundle

import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader

import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.net.PostDataParams
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.beans.SuccessResponseBean

//
// WorksheetSreQuestionResultsTaskLoader
//
class WorksheetSreQuestionResultsTaskLoader(private val onWorksheetSreQuestionResultsResponse: (SuccessResponseBean?) -> Unit) : TaskLoaderInterface<SuccessResponseBean>, TaskLoaderCallbacksInterface<SuccessResponseBean> {

    companion object {}


    //
    // TaskLoaderCallbacksInterface
    //
    override fun onLoadFinished(loader: Loader<*>, data: SuccessResponseBean?, taskLoader: TaskLoaderInterface<SuccessResponseBean>) {
        onWorksheetSreQuestionResultsResponse(data)
    }

    /**
     * Failure and cancel both pass null, so the caller cannot tell them apart from each other or
     * from a finished load whose data is null.
     */
    override fun onLoadFailed(loader: Loader<*>?, exception: Exception?, taskLoader: TaskLoaderInterface<SuccessResponseBean>?) {
        onWorksheetSreQuestionResultsResponse(null)
    }

    override fun onLoadCanceled(loader: Loader<*>, taskLoader: TaskLoaderInterface<SuccessResponseBean>) {
        onWorksheetSreQuestionResultsResponse(null)
    }


    //
    // TaskLoaderInterface
    //
    override fun loadInBackground(arguments: Bundle?, loader: AsyncTaskLoader<AsyncTaskResult<SuccessResponseBean>>): SuccessResponseBean {
        // A missing Bundle or key yields null strings, and these are still passed on as tokens in
        // the order student, worksheet id, question index.
        val student = arguments?.getString("student")
        val worksheetId = arguments?.getString("worksheet_id")
        val sreQuestionIndex = arguments?.getString("current_question_index")

        // The post body is read as a Parcelable PostDataParams stored by the caller under
        // "post_data_params".
        val postParams = arguments?.getParcelable<PostDataParams>("post_data_params")

        // The result is cast to SuccessResponseBean, so any other returned type throws
        // ClassCastException on the loader thread.
        return JsonRequester.makeJsonRequest(
            loader,
            R.string.url_worksheet_question_answer,
            SuccessResponseBean::class.java,
            postData = postParams,
            tokensArray = JsonRequester.createTokensArray(student, worksheetId, sreQuestionIndex)
        ) as SuccessResponseBean
    }

}

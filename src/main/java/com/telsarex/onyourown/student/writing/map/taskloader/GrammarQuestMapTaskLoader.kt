/*
 * Loads a product's grammar quest map in the background and funnels every outcome into one lambda.
 * loadInBackground reads the product from the bundle that GrammarQuestMapRequester fills and
 * parses the JSON reply into GrammarQuestMapViewBean. The three result callbacks all invoke the
 * same lambda, so the caller must treat null as "no map" whatever the cause.
 */
package com.telsarex.onyourown.student.writing.map.taskloader

import android.os.Bundle
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.R
import com.telsarex.onyourown.student.writing.map.beans.viewbean.GrammarQuestMapViewBean

/**
 * Loads a product's grammar quest map; the callback gets the map, or null when the load fails or is
 * canceled.
 */
class GrammarQuestMapTaskLoader(
    private val onGrammarQuestMapResponse: (GrammarQuestMapViewBean?) -> Unit
) : TaskLoaderInterface<GrammarQuestMapViewBean>, TaskLoaderCallbacksInterface<GrammarQuestMapViewBean> {

    /**
     * data is passed through unchanged and may itself be null, for example when no product was
     * given.
     */
    override fun onLoadFinished(loader: Loader<*>, data: GrammarQuestMapViewBean?, taskLoader: TaskLoaderInterface<GrammarQuestMapViewBean>) {
        onGrammarQuestMapResponse(data)
    }

    /**
     * The exception is dropped, so a failure looks the same to the caller as a cancel.
     */
    override fun onLoadFailed(loader: Loader<*>?, e: Exception?, taskLoader: TaskLoaderInterface<GrammarQuestMapViewBean>?) {
        onGrammarQuestMapResponse(null)
    }

    override fun onLoadCanceled(loader: Loader<*>, taskLoader: TaskLoaderInterface<GrammarQuestMapViewBean>) {
        onGrammarQuestMapResponse(null)
    }

    @Throws(LazException.LazIoException::class, LazException.LazJsonException::class, LazException.LazMaintenanceException::class)
    override fun loadInBackground(bundle: Bundle?, asyncTaskLoader: AsyncTaskLoader<AsyncTaskResult<GrammarQuestMapViewBean>>?): GrammarQuestMapViewBean? {
        // A missing bundle or product ends the load with null and makes no request.
        val product = bundle?.getString(PRODUCT_KEY) ?: return null
        // The product is the final argument of the request for the url_grammar_quest_map resource,
        // and the reply is parsed into GrammarQuestMapViewBean.
        return JsonRequester.makeJsonRequest(
            asyncTaskLoader, R.string.url_grammar_quest_map, GrammarQuestMapViewBean::class.java, null, false, true, 0, product
        )
    }

    companion object {
        /**
         * Shared with GrammarQuestMapRequester, which writes the product under this key.
         */
        const val PRODUCT_KEY = "product"
    }
}

/*
 * Serves as both the background task and the result callbacks that TaskRunner needs.
 * MainQuestMapRequester passes one instance in both roles, together with a Bundle that holds the
 * product under PRODUCT_KEY. loadInBackground turns that product into a JSON request on
 * url_main_quest_map that parses into MainQuestMapViewBean. Finished, failed and canceled loads
 * all end in the one lambda given to the constructor.
 */
package com.telsarex.onyourown.student.foundations.map.taskloader

import android.os.Bundle
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.R
import com.telsarex.onyourown.student.foundations.map.beans.viewbean.MainQuestMapViewBean

/**
 * Loads a product's main quest map; the callback gets the map, or null when the load fails or is
 * canceled.
 */
class MainQuestMapTaskLoader(
    private val onMainQuestMapResponse: (MainQuestMapViewBean?) -> Unit
) : TaskLoaderInterface<MainQuestMapViewBean>, TaskLoaderCallbacksInterface<MainQuestMapViewBean> {

    override fun onLoadFinished(loader: Loader<*>, data: MainQuestMapViewBean?, taskLoader: TaskLoaderInterface<MainQuestMapViewBean>) {
        onMainQuestMapResponse(data)
    }

    /**
     * The exception is dropped, so the callback gets null for both a failure and a cancel and
     * cannot tell them apart.
     */
    override fun onLoadFailed(loader: Loader<*>?, e: Exception?, taskLoader: TaskLoaderInterface<MainQuestMapViewBean>?) {
        onMainQuestMapResponse(null)
    }

    override fun onLoadCanceled(loader: Loader<*>, taskLoader: TaskLoaderInterface<MainQuestMapViewBean>) {
        onMainQuestMapResponse(null)
    }

    @Throws(LazException.LazIoException::class, LazException.LazJsonException::class, LazException.LazMaintenanceException::class)
    override fun loadInBackground(bundle: Bundle?, asyncTaskLoader: AsyncTaskLoader<AsyncTaskResult<MainQuestMapViewBean>>?): MainQuestMapViewBean? {
        // With no bundle or no product, no request is made and the load ends with null.
        val product = bundle?.getString(PRODUCT_KEY) ?: return null
        return JsonRequester.makeJsonRequest(
            asyncTaskLoader, R.string.url_main_quest_map, MainQuestMapViewBean::class.java, null, false, true, 0, product
        )
    }

    companion object {
        /**
         * MainQuestMapRequester writes the product under this key and loadInBackground reads it
         * back, so both must use the same key.
         */
        const val PRODUCT_KEY = "product"
    }
}

/*
 * Loads the forgot-credential URL bean in the background and reports it through the listener.
 * Unlike the donation loaders, this listener is held by a strong reference for the loader's
 * lifetime.
 */
package com.telsarex.onyourown.student.forgotcredentials

import android.os.Bundle
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.R

/**
 * Fetches the forgot-credential pages. A failure hands the listener null, so the defaults stay.
 */
class ForgotCredentialsUrlsTaskLoader(private val listener: ForgotCredentialsUrlsListener) :
    TaskLoaderInterface<ForgotCredentialsUrlsBean>,
    TaskLoaderCallbacksInterface<ForgotCredentialsUrlsBean> {

    /**
     * JsonRequester builds a ForgotCredentialsUrlsBean from the url_get_forgot_credentials_urls
     * response. The declared exceptions are not caught here.
     */
    @Throws(LazException.LazIoException::class, LazException.LazJsonException::class, LazException.LazMaintenanceException::class)
    override fun loadInBackground(taskArgs: Bundle?, loader: AsyncTaskLoader<AsyncTaskResult<ForgotCredentialsUrlsBean>>?): ForgotCredentialsUrlsBean? =
        JsonRequester.makeJsonRequest(loader, R.string.url_get_forgot_credentials_urls, ForgotCredentialsUrlsBean::class.java)

    /**
     * data may be null, so the listener has to handle null on success as well.
     */
    override fun onLoadFinished(loader: Loader<*>, data: ForgotCredentialsUrlsBean?, tli: TaskLoaderInterface<ForgotCredentialsUrlsBean>) {
        listener.onGetForgotCredentialsData(data)
    }

    /**
     * The exception is discarded, and the listener cannot tell a failure from a load that finished
     * with no data.
     */
    override fun onLoadFailed(loader: Loader<*>, e: Exception?, tli: TaskLoaderInterface<ForgotCredentialsUrlsBean>) {
        listener.onGetForgotCredentialsData(null)
    }

    /**
     * A cancel calls the listener with nothing.
     */
    override fun onLoadCanceled(loader: Loader<*>, tli: TaskLoaderInterface<ForgotCredentialsUrlsBean>) {}
}

/*
 * Signs a parent in on a background loader and hands the result to the two lambdas given at
 * construction. The same object is both the background task and its callbacks. loadInBackground
 * reads the email and password from the args Bundle under "emailTag" and "passwordTag" and returns
 * the ParentBean from the JSON request. A finished load passes that bean to onLoginComplete, and a
 * cancel does nothing.
 */
package com.telsarex.onyourown.parent

import android.os.Bundle
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.R
import com.telsarex.onyourown.parent.beans.ParentBean

class ParentLoginTaskLoader(val onLoginComplete: (bean: ParentBean)->Unit,  val onLoginFailed: ()->Unit) : TaskLoaderInterface<ParentBean>, TaskLoaderCallbacksInterface<ParentBean> {

    override fun onLoadFinished(loader: Loader<*>, data: ParentBean, dialog: TaskLoaderInterface<ParentBean>) {
        onLoginComplete(data)
    }

    /**
     * The exception is dropped, so the caller gets the same no-argument callback for every kind of
     * failure.
     */
    override fun onLoadFailed(loader: Loader<*>?, error: Exception?, dialog: TaskLoaderInterface<ParentBean>?) {
        onLoginFailed()
    }

    override fun onLoadCanceled(loader: Loader<*>, dialog: TaskLoaderInterface<ParentBean>) {}

    @Throws(LazException.LazIoException::class, LazException.LazJsonException::class, LazException.LazMaintenanceException::class)
    override fun loadInBackground(args: Bundle?, loader: AsyncTaskLoader<AsyncTaskResult<ParentBean>>?): ParentBean {
        val emailTag = args?.getString("emailTag")
        val passwordLoginParam = "parent_password=" + args?.getString("passwordTag")

        // The password goes in as a prebuilt "parent_password=" parameter string and the email as
        // a separate argument; the declared exceptions reach the loader, which then calls
        // onLoadFailed.
        return JsonRequester.makeJsonRequest(
            loader,
            R.string.url_parent_login_request,
            ParentBean::class.java,
            null,
            false,
            true,
            passwordLoginParam,
            0,
            emailTag
        )
    }
}

/*
 * Starts and reattaches the forgot-credentials URL task through TaskRunner under one fixed task
 * id. The same object is passed as both the work and its callbacks.
 */
package com.telsarex.onyourown.student.forgotcredentials

import androidx.fragment.app.FragmentManager
import androidx.loader.app.LoaderManager
import com.telsarex.lazlibrary.task.TaskRunner
import com.telsarex.onyourown.R

object ForgotCredentialsUrlsRequester {
    fun makeForgotCredentialsUrlsRequest(fragmentManager: FragmentManager?, loaderManager: LoaderManager, task: ForgotCredentialsUrlsTaskLoader) {
        // onResume uses the same resource id, so its reattach finds the request this call started.
        TaskRunner.execute(R.integer.task_forgot_credentials_urls, 0, fragmentManager, loaderManager, task, task, false, null)
    }

    /** Re-attaches a request still running; call with the same task from onResume. */
    fun onResume(fragmentManager: FragmentManager?, loaderManager: LoaderManager, task: ForgotCredentialsUrlsTaskLoader) {
        TaskRunner.init(R.integer.task_forgot_credentials_urls, 0, fragmentManager, loaderManager, task, task, false)
    }
}

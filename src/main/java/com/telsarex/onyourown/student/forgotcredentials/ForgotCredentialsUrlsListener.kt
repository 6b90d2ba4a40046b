/*
 * A screen supplies its activity, context and LoaderManager, and receives the loaded URLs, or null
 * on failure, through onGetForgotCredentialsData.
 */
package com.telsarex.onyourown.student.forgotcredentials

import android.app.Activity
import android.content.Context
import androidx.loader.app.LoaderManager

interface ForgotCredentialsUrlsListener {
    val activity: Activity
    val context: Context
    val loaderManagerInstance: LoaderManager

    fun onGetForgotCredentialsData(forgotCredentialsUrlsBean: ForgotCredentialsUrlsBean?)
}

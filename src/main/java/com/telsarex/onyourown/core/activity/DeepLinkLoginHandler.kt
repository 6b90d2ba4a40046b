package com.telsarex.onyourown.core.activity

import android.os.Bundle
import androidx.loader.app.LoaderManager
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.lazlibrary.task.TaskRunner
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.beans.ClassChartBean
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.core.setting.AppSettings
import org.json.JSONObject

/** The answer to a link's token: her classroom's chart and the student. */
private typealias LinkSignIn = Pair<ClassChartBean, StudentBean>

/**
 * Signs in from a link that opened the app (the manifest's onyourown://login?token=...): the
 * link's token goes to url_external_login, whose answer is her classroom's chart with the student
 * (current_student_info): both go into the global state as the class chart's sign-in ends; a
 * refused token shows the server's error. An intent without a token, the launcher's, leaves the
 * screen as it is.
 */
class DeepLinkLoginHandler(private val activity: KazActivity) :
  TaskLoaderInterface<LinkSignIn?>, TaskLoaderCallbacksInterface<LinkSignIn?> {
  fun handleDeepLinkLogin() {
    val token = activity.intent?.data?.getQueryParameter("token") ?: return
    val args = Bundle(1)
    args.putString("token", token)
    TaskRunner.execute(
      R.integer.task_student_login, 1, activity.supportFragmentManager, LoaderManager.getInstance(activity),
      this, this, true, args,
    )
  }

  override fun loadInBackground(args: Bundle?, loader: AsyncTaskLoader<AsyncTaskResult<LinkSignIn?>>): LinkSignIn? =
    JsonRequester.makeJsonRequest(
      loader, R.string.url_external_login, JSONObject::class.java, null, true, true,
      null, mapOf("token" to args?.getString("token")), null, null, 0, null,
    )?.let { ClassChartBean().apply { populateFromJson(it) } to StudentBean().apply { populateFromJson(it) } }

  override fun onLoadFinished(loader: Loader<*>, result: LinkSignIn?, task: TaskLoaderInterface<LinkSignIn?>) {
    result ?: return
    AppSettings.getInstance().globalStateBean.classChart = result.first
    AppSettings.getInstance().globalStateBean.student = result.second
    KazActivityInterfaceInitializer.initUserInterface(activity, false)
  }

  override fun onLoadFailed(loader: Loader<*>, e: Exception?, task: TaskLoaderInterface<LinkSignIn?>) {
    activity.doDefaultExceptionHandling(e)
  }

  override fun onLoadCanceled(loader: Loader<*>, task: TaskLoaderInterface<LinkSignIn?>) {}
}

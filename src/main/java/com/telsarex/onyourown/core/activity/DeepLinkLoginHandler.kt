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

/**
 * Signs in from a link that opened the app (the manifest's onyourown://login?token=...): the
 * link's token goes to url_external_login, whose student is signed in, with her teacher's class
 * chart, as the class chart's sign-in ends; a refused token shows the server's error. An intent
 * without a token, the launcher's, leaves the screen as it is.
 */
class DeepLinkLoginHandler(private val activity: KazActivity) :
  TaskLoaderInterface<StudentBean?>, TaskLoaderCallbacksInterface<StudentBean?> {
  fun handleDeepLinkLogin() {
    val token = activity.intent?.data?.getQueryParameter("token") ?: return
    val args = Bundle(1)
    args.putString("token", token)
    TaskRunner.execute(
      R.integer.task_student_login, 1, activity.supportFragmentManager, LoaderManager.getInstance(activity),
      this, this, true, args,
    )
  }

  override fun loadInBackground(args: Bundle?, loader: AsyncTaskLoader<AsyncTaskResult<StudentBean?>>): StudentBean? =
    JsonRequester.makeJsonRequest(
      loader, R.string.url_external_login, StudentBean::class.java, null, true, true,
      null, mapOf("token" to args?.getString("token")), null, null, 0, null,
    )

  override fun onLoadFinished(loader: Loader<*>, result: StudentBean?, task: TaskLoaderInterface<StudentBean?>) {
    result ?: return
    // the class chart the student belongs to, as her answer names it: her teacher
    AppSettings.getInstance().globalStateBean.classChart = ClassChartBean().apply { teacher = result.teacher }
    AppSettings.getInstance().globalStateBean.student = result
    KazActivityInterfaceInitializer.initUserInterface(activity, false)
  }

  override fun onLoadFailed(loader: Loader<*>, e: Exception?, task: TaskLoaderInterface<StudentBean?>) {
    activity.doDefaultExceptionHandling(e)
  }

  override fun onLoadCanceled(loader: Loader<*>, task: TaskLoaderInterface<StudentBean?>) {}
}

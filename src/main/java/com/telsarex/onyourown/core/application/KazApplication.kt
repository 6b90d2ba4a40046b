package com.telsarex.onyourown.core.application

import android.content.Context
import android.content.res.Resources
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.telsarex.lazlibrary.application.LazApplication
import com.telsarex.lazlibrary.crash.LazCrashReportDialog
import com.telsarex.lazlibrary.net.HttpUtil
import com.telsarex.onyourown.R
import com.telsarex.onyourown.data.common.di.NetworkModule
import dagger.hilt.android.HiltAndroidApp
import org.acra.ACRA
import org.acra.ReportingInteractionMode
import org.acra.config.ACRAConfiguration
import org.acra.config.ConfigurationBuilder
import org.acra.http.DefaultHttpRequest
import org.acra.sender.HttpSender
import org.acra.sender.ReportSender
import org.acra.sender.ReportSenderFactory
import okhttp3.OkHttpClient
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/**
 * The app's Application: the library's LazApplication, made a Hilt application through
 * Hilt_KazApplication, whose component is DaggerKazApplication_HiltComponents_SingletonC.
 * ACRA reports crashes through the library's crash dialog. Coil's image loader trusts the
 * stand-in as the app's other clients do.
 */
@HiltAndroidApp
class KazApplication : Hilt_KazApplication(), ImageLoaderFactory {
  override fun onCreate() {
    super.onCreate()
    ACRA.init(
      this,
      ConfigurationBuilder(this)
        .setReportingInteractionMode(ReportingInteractionMode.DIALOG)
        .setReportDialogClass(LazCrashReportDialog::class.java)
        .setReportSenderFactoryClasses(CrashReportSenderFactory::class.java)
        .build(),
    )
  }

  override fun newImageLoader(): ImageLoader =
    ImageLoader.Builder(this).okHttpClient { NetworkModule.trustingDevContent(OkHttpClient.Builder()).build() }.build()

  /**
   * ACRA's HTTP sender, posting each report to url_crash_reports on the service instance current
   * when it is sent, trusted as the app's other connections are.
   */
  class CrashReportSenderFactory : ReportSenderFactory {
    override fun create(context: Context, config: ACRAConfiguration): ReportSender =
      object : HttpSender(config, HttpSender.Method.POST, HttpSender.Type.FORM, HttpUtil.getBaseUrl() + context.getString(R.string.url_crash_reports), null) {
        override fun sendWithoutAttachments(
          config: ACRAConfiguration, context: Context, method: HttpSender.Method, type: HttpSender.Type, login: String?, password: String?,
          connectionTimeOut: Int, socketTimeOut: Int, headers: Map<String, String>?, content: String, url: URL,
        ) {
          object : DefaultHttpRequest(config, context, method, type, login, password, connectionTimeOut, socketTimeOut, headers) {
            override fun configureHttps(connection: HttpsURLConnection) = HttpUtil.allowDevContentSelfSignedCert(connection)
          }.send(url, content)
        }
      }
  }

  /** Kotlin callers read both forms; Java ones reach LazApplication's statics through this class. */
  companion object {
    val appContext: Context
      @JvmName("appContextValue") get() = LazApplication.getAppContext()

    val appResources: Resources
      @JvmName("appResourcesValue") get() = LazApplication.getAppResources()

    fun getAppContext(): Context = LazApplication.getAppContext()

    fun getAppResources(): Resources = LazApplication.getAppResources()
  }
}

package com.telsarex.onyourown

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.telsarex.lazlibrary.net.LazCookieManager
import com.telsarex.lazlibrary.setting.AppSettingsBase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import axeserver.DashboardServer
import server.StubServer
import java.io.File
import java.io.FileOutputStream
import java.net.CookieHandler

/**
 * The app's start (README): the stand-in server on this machine, then the app under Robolectric as
 * the manifest starts it (its Application and launcher activity) on the "local" service instance,
 * with the accessibility scanner pointed at its dashboard stand-in (stubs/axeserver);
 * prints the texts and ids the screen shows and saves a screenshot to target/start/screen.png.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
  @Test
  fun start() {
    val server = StubServer.start(0)
    try {
      val activity = launch(server.port())
      println("== the screen of " + activity.javaClass.simpleName)
      printViews(activity.window.decorView, 0)
      val file = screenshot(activity, File("target/start/screen.png"))
      println("== screenshot: " + file.absolutePath)
    } finally {
      server.stop()
    }
  }

  private fun printViews(view: View, depth: Int) {
    if (view.visibility != View.VISIBLE) {
      return
    }
    val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
    val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
    if (id != null || text != null) {
      println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
    }
    if (view is ViewGroup) {
      for (i in 0 until view.childCount) {
        printViews(view.getChildAt(i), depth + 1)
      }
    }
  }

  companion object {
    private val dashboardServer: DashboardServer by lazy { DashboardServer.start(0) }

    /**
     * The accessibility scanner's dashboard stand-in (stubs/axeserver), started once, with the
     * scanner's host settings pointed at it (ConnectionConfig reads them once, when first used).
     */
    fun dashboard(): DashboardServer = dashboardServer.also {
      System.setProperty("axe.auth.url", it.url())
      System.setProperty("axe.db.url", it.url())
    }

    /**
     * Points the "local" instance at the stand-in's port and the scanner at its dashboard stand-in,
     * and starts the manifest's launcher, or the activity the manifest opens a link intent with.
     */
    fun launch(port: Int, link: Intent? = null): Activity {
      dashboard()
      val context = RuntimeEnvironment.getApplication()
      context.getSharedPreferences(context.packageName + "_preferences", android.content.Context.MODE_PRIVATE)
        .edit().putString(AppSettingsBase.PREF_LOCAL_SERVICE_DOMAIN, "localhost:$port").commit()
      AppSettingsBase.getInstance().setServiceInstance("local")
      // the JVM's one cookie handler outlives a test's sandbox (graphics modes run apart): this app's keeps its sessions
      CookieHandler.setDefault(LazCookieManager.getInstance().cookieManager)
      // the host is a phone with a microphone, whose user allows recording when the app asks
      shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO)
      shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true)
      val intent = link ?: context.packageManager.getLaunchIntentForPackage(context.packageName)!!
      val name = intent.component?.className ?: context.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
      val launcher = Class.forName(name).asSubclass(Activity::class.java)
      val activity = Robolectric.buildActivity(launcher, intent).setup().get()
      ShadowLooper.idleMainLooper()
      // Robolectric decodes no media: its retriever reads a running record's downloaded recording as 9 s long, as a device reads a file's length
      ShadowMediaMetadataRetriever.addMetadata(File(activity.getExternalFilesDir(null), "rr_recording_read.3gp").path, MediaMetadataRetriever.METADATA_KEY_DURATION, "9000")
      return activity
    }

    fun screenshot(activity: Activity, file: File): File {
      val root = activity.window.decorView
      val bitmap = Bitmap.createBitmap(maxOf(1, root.width), maxOf(1, root.height), Bitmap.Config.ARGB_8888)
      root.draw(Canvas(bitmap))
      file.parentFile?.mkdirs()
      FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
      return file
    }
  }
}

/*
 * Covers what happens from app launch: the push token, the sign-in link, the crash report dialog
 * and the image cache. Each test gets its own StubServer. The @After clears the student in
 * AppSettings' shared global state and stops that server, so a student set by one test does not
 * carry into the next. The push tests use SignedInApp and its own server, read through app.server.
 * The link, crash and cache tests launch through AppStart with this class's server port.
 */
package com.telsarex.onyourown.core

import android.content.Intent
import android.net.Uri
import com.telsarex.lazlibrary.cache.ImageCache
import com.telsarex.lazlibrary.crash.LazCrashReportDialog
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.onyourown.AppStart
import com.telsarex.onyourown.R
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.shows
import com.telsarex.onyourown.waitFor
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.beans.ClassChartBean
import com.telsarex.onyourown.core.push.PushUtils
import com.telsarex.onyourown.core.setting.AppSettings
import com.telsarex.onyourown.student.statsbar.StatsBarContainerFragment
import org.acra.ACRA
import org.acra.sender.SenderService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import server.StubServer
import java.io.File

/**
 * The app's services from the start: the push token, the sign-in link, the crash report dialog and
 * the image cache switch.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ServicesTest {
  /**
   * Port 0 lets the system choose a free port, which launches read back with server.port().
   */
  private val server = StubServer.start(0)

  @After
  fun stop() {
    AppSettings.getInstance().globalStateBean.student = null
    server.stop()
  }

  private fun link(token: String) = Intent(Intent.ACTION_VIEW, Uri.parse("onyourown://login?token=$token"))

  @Test
  fun aHandedInPushTokenReachesTheStandInForTheSignedInStudent() {
    val app = SignedInApp()
    try {
      // where Firebase would hand the app its token
      PushUtils.onToken("fcm-token-for-ava")
      // waitFor polls until the server lists a token under "fcm" for student 2001. The assertion
      // then re-reads it.
      waitFor { app.server.pushTokens("2001")["fcm"] }
      assertEquals("fcm-token-for-ava", app.server.pushTokens("2001")["fcm"])
    } finally {
      app.stop()
    }
  }

  @Test
  fun aPushTokenHandedInBeforeSignInReachesTheStandInForTheStudentWhoSignsIn() {
    // where Firebase would hand the app its token, before anyone signs in
    PushUtils.onToken("fcm-token-at-start")
    val app = SignedInApp()
    try {
      // The token was handed in before sign-in, yet it must still arrive under student 2001 once
      // that student signs in.
      assertEquals("fcm-token-at-start", waitFor { app.server.pushTokens("2001")["fcm"] })
    } finally {
      app.stop()
    }
  }

  @Test
  fun aLinkWithASeededTokenSignsItsStudentIn() {
    val activity = AppStart.launch(server.port(), link("q7mz4k")) as KazActivity
    // Sign-in is taken as done once the stats bar container fills the root fragment holder.
    waitFor { activity.rootFragmentManager.findFragmentById(R.id.root_fragment_holder) as? StatsBarContainerFragment }
    assertEquals("2001", AppSettings.getInstance().globalStateBean.student!!.studentId)
    AppStart.screenshot(activity, File("target/services/link-signed-in.png"))
    // her chart is her classroom's, as her teacher's username gives it
    val chart = AppSettings.getInstance().globalStateBean.classChart!!
    // The chart is requested again, directly by username. Three fields are compared rather than
    // the whole bean.
    val byUsername = JsonRequester.makeJsonRequest(null, R.string.url_class_chart, ClassChartBean::class.java, tokens = JsonRequester.createTokensArray("msrivera", ""))
    assertEquals(listOf(byUsername.classroomId, byUsername.offlineModeEnabled, byUsername.espanolTranslationEnabled), listOf(chart.classroomId, chart.offlineModeEnabled, chart.espanolTranslationEnabled))
  }

  @Test
  fun aLinkWithAnUnknownTokenShowsTheError() {
    val activity = AppStart.launch(server.port(), link("nope"))
    // takeIf turns false into null, so waitFor keeps polling until the error text is on screen.
    waitFor { shows("This sign-in link isn't valid. Ask your teacher for a new one.", activity.window.decorView).takeIf { it } }
    assertEquals(null, AppSettings.getInstance().globalStateBean.student)
    AppStart.screenshot(activity, File("target/services/link-refused.png"))
  }

  /** ACRA's sender service doing the work the dialog hands it: Robolectric's job scheduler keeps jobs and runs none. */
  class SendingService : SenderService() {
    /**
     * onHandleWork is called directly with ACRA's config and the approve flag, standing in for the
     * job the dialog would schedule.
     */
    fun sendApproved() = onHandleWork(Intent().putExtra(EXTRA_ACRA_CONFIG, ACRA.getConfig()).putExtra(EXTRA_APPROVE_REPORTS_FIRST, true))
  }

  /** ACRA keeps the first Application of its process: a sandbox of its own makes this test's the first. */
  @Test
  @Config(instrumentedPackages = ["org.acra"])
  fun aReportedExceptionShowsTheCrashDialogAndReachesTheStandIn() {
    AppStart.launch(server.port())
    ACRA.getErrorReporter().handleException(IllegalStateException("the book would not open"))
    // the dialog ACRA starts, which the test opens as Android would
    val started = waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
    // ACRA's launch intent is only recorded, so the test builds the dialog activity from it.
    val dialog = Robolectric.buildActivity(LazCrashReportDialog::class.java, started).setup().get()
    // Idling the main looper lets the dialog's fragment be added and shown before it is looked up
    // by tag.
    ShadowLooper.idleMainLooper()
    val shown = (dialog.supportFragmentManager.findFragmentByTag("crash_report") as LazCrashReportDialog.CrashDialogFragment).dialog!!
    assertTrue(shows(dialog.getString(R.string.lazlibrary_crash_dialog_text), shown.window!!.decorView))
    Robolectric.buildService(SendingService::class.java).create().get().sendApproved()
    // single() requires exactly one report on the server, and its STACK_TRACE must carry the
    // exception's message.
    assertTrue(server.crashReports().single()["STACK_TRACE"]!!.contains("the book would not open"))
  }

  @Test
  fun imageCacheIsOnInAPreReleaseBuildWithTheSettingOff() {
    val context = RuntimeEnvironment.getApplication()
    // The version name is set before launch, so startup reads it as a pre-release build.
    shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "1.0-pre"
    AppStart.launch(server.port())
    assertFalse(ImageCache.getInstance().isCacheDisabled)
  }
}

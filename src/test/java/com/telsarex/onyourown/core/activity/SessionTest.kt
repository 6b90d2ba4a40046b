/*
 * Robolectric tests of how the app handles session changes: logout from the drawer, a session
 * whose cookies were dropped, Back after a fresh sign-in, and sign-in through a deep link. The
 * drawer helper makes a selection and drains the main looper, so its effects can be asserted
 * straight away, while slower outcomes are awaited with waitFor or waitUntil. Sign-in state is
 * read from the AppSettings singleton's globalStateBean, which outlives a test, so tests that set
 * a student or class chart clear them in finally.
 */
package com.telsarex.onyourown.core.activity

import android.content.Intent
import android.net.Uri
import com.telsarex.onyourown.AppStart
import com.telsarex.onyourown.R
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.waitFor
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown.core.setting.AppSettings
import com.telsarex.onyourown.student.login.SignInScreens
import com.telsarex.onyourown.student.login.classchart.LoginClassChartFragment
import com.telsarex.onyourown.student.login.main.LoginMainFragment
import com.telsarex.onyourown.student.messages.MessagesFragment
import com.telsarex.onyourown.student.statsbar.StatsBarContainerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import server.StubServer
import java.io.File
import java.net.CookieHandler
import java.net.CookieManager

/** Signing out from a screen above the home, Back at the home after sign-in, a link's sign-in, a lost session. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SessionTest {
  /** A drawer item, which runs once the main looper goes idle after a message. */
  private fun drawer(activity: KazActivity, itemId: Int) {
    activity.onNavigationItemSelected(itemId)
    // An empty runnable posted after the selection and then idled makes sure everything the
    // selection queued on the main looper has run before the helper returns.
    activity.window.decorView.post {}
    ShadowLooper.idleMainLooper()
  }

  @Test
  fun logoutFromMessagesOpensTheLoginMainScreenWithItsTitle() {
    val app = SignedInApp()
    try {
      drawer(app.activity, R.id.nav_messages)
      // No wait is needed here, because the helper returns only once the queued navigation has
      // run.
      assertTrue(app.shownScreen() is MessagesFragment)
      drawer(app.activity, R.id.nav_logout)
      // Logout must clear the stored student, not only change the screen.
      assertNull(AppSettings.getInstance().globalStateBean.student)
      assertTrue(app.shownScreen() is LoginMainFragment)
      assertEquals(app.activity.getString(R.string.login_main_header_title), app.activity.supportActionBar!!.title.toString())
      AppStart.screenshot(app.activity, File("target/screens/logout.png"))
    } finally {
      app.stop()
    }
  }

  @Test
  fun aLostSessionOnTheDashboardSignsOut() {
    val app = SignedInApp()
    try {
      // the session has ended: the cookies that held it are gone
      (CookieHandler.getDefault() as CookieManager).cookieStore.removeAll()
      drawer(app.activity, R.id.nav_dashboard)
      // The sign-out follows that request's answer, which can come after the helper returns, so it
      // is awaited rather than asserted straight away.
      waitUntil { app.shownScreen() is LoginMainFragment }
      assertNull(AppSettings.getInstance().globalStateBean.student)
    } finally {
      app.stop()
    }
  }

  @Test
  fun backAtTheHomeAfterSignInShowsNoSignInScreen() {
    val app = SignInScreens()
    try {
      app.typeTeacher("msrivera")
      waitUntil { app.shownScreen() is LoginClassChartFragment }
      // Sign-in runs in three steps: the teacher id, then the student's seat on the chart, then
      // her password.
      app.pickSeat("Ava")
      app.typePassword("cat")
      waitUntil { app.shownScreen() is StatsBarContainerFragment }
      AppStart.screenshot(app.activity, File("target/screens/home-after-sign-in.png"))
      app.activity.onBackPressed()
      ShadowLooper.idleMainLooper()
      // Back must not sign the student out: the same student id stays stored.
      assertEquals("2001", AppSettings.getInstance().globalStateBean.student!!.studentId)
      assertTrue(app.shownScreen() is StatsBarContainerFragment)
      // nothing is left under the home: back leaves the app
      assertTrue(app.activity.isFinishing)
    } finally {
      // The student is cleared here because AppSettings keeps it past this test.
      AppSettings.getInstance().globalStateBean.student = null
      app.stop()
    }
  }

  @Test
  fun aStudentSignedInByLinkKeepsHerTeacherThroughTheFirstReload() {
    val server = StubServer.start(0)
    // a device where nobody signed in before (the settings outlive the test before)
    AppSettings.getInstance().globalStateBean.classChart = null
    try {
      // The VIEW intent carries a login token in a custom-scheme link, and launching with it signs
      // in without the sign-in screens.
      val activity = AppStart.launch(server.port(), Intent(Intent.ACTION_VIEW, Uri.parse("onyourown://login?token=q7mz4k"))) as KazActivity
      waitFor { activity.rootFragmentManager.findFragmentById(R.id.root_fragment_holder) as? StatsBarContainerFragment }
      val signedIn = AppSettings.getInstance().globalStateBean.student
      // as the reward page after her first book does
      activity.reloadStudentData()
      // The reload installs a new student object, so waiting for a different instance (!==) shows
      // that it finished; comparing ids would not, since they stay equal.
      waitFor { AppSettings.getInstance().globalStateBean.student.takeIf { it !== signedIn } }
      assertEquals("2001", AppSettings.getInstance().globalStateBean.student!!.studentId)
      // The reload must leave the class chart's teacher in place; if the chart were lost, the !!
      // would fail with a null.
      assertEquals("Maria Rivera", AppSettings.getInstance().globalStateBean.classChart!!.teacher.displayName)
    } finally {
      AppSettings.getInstance().globalStateBean.student = null
      // Both fields are cleared because the AppSettings singleton would otherwise carry them into
      // the next test.
      AppSettings.getInstance().globalStateBean.classChart = null
      server.stop()
    }
  }
}

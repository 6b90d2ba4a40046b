package com.telsarex.onyourown.core.activity

import com.telsarex.onyourown.AppStart
import com.telsarex.onyourown.R
import com.telsarex.onyourown.SignedInApp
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
import java.io.File

/** Signing out from a screen above the home, and Back at the home after sign-in (issue 16). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SessionTest {
  /** A drawer item, which runs once the main looper goes idle after a message. */
  private fun drawer(activity: KazActivity, itemId: Int) {
    activity.onNavigationItemSelected(itemId)
    activity.window.decorView.post {}
    ShadowLooper.idleMainLooper()
  }

  @Test
  fun logoutFromMessagesOpensTheLoginMainScreenWithItsTitle() {
    val app = SignedInApp()
    try {
      drawer(app.activity, R.id.nav_messages)
      assertTrue(app.shownScreen() is MessagesFragment)
      drawer(app.activity, R.id.nav_logout)
      assertNull(AppSettings.getInstance().globalStateBean.student)
      assertTrue(app.shownScreen() is LoginMainFragment)
      assertEquals(app.activity.getString(R.string.login_main_header_title), app.activity.supportActionBar!!.title.toString())
      AppStart.screenshot(app.activity, File("target/screens/logout.png"))
    } finally {
      app.stop()
    }
  }

  @Test
  fun backAtTheHomeAfterSignInShowsNoSignInScreen() {
    val app = SignInScreens()
    try {
      app.typeTeacher("msrivera")
      app.waitUntil { app.shownScreen() is LoginClassChartFragment }
      app.pickSeat("Ava")
      app.typePassword("cat")
      app.waitUntil { app.shownScreen() is StatsBarContainerFragment }
      AppStart.screenshot(app.activity, File("target/screens/home-after-sign-in.png"))
      app.activity.onBackPressed()
      ShadowLooper.idleMainLooper()
      assertEquals("2001", AppSettings.getInstance().globalStateBean.student!!.studentId)
      assertTrue(app.shownScreen() is StatsBarContainerFragment)
      // nothing is left under the home: back leaves the app
      assertTrue(app.activity.isFinishing)
    } finally {
      AppSettings.getInstance().globalStateBean.student = null
      app.stop()
    }
  }
}

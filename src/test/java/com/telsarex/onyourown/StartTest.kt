/*
 * Each test starts its own StubServer on a free port before it runs, launches the app against that
 * port with AppStart.launch, and stops the server after it. The tests check three things: the
 * first screen the app shows, the drawer's items while nobody is signed in, and that logout brings
 * back the sign-in. The only state the tests share is the server field, so every launch must come
 * after startServer has set it.
 */
package com.telsarex.onyourown

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import org.robolectric.RuntimeEnvironment
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.application.KazApplication
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.core.setting.AppSettings
import com.telsarex.onyourown.student.login.main.LoginMainFragment
import com.telsarex.onyourown.ui.common.drawer.NavigationDrawerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.StubServer
import java.util.concurrent.TimeUnit

/**
 * The start's job: the app starts as the manifest says and shows the student sign-in; the drawer
 * lists its items; logging out comes back to the sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
  /**
   * Set again by startServer before each test. Port 0 lets the server pick a free port, which the
   * tests read back with port().
   */
  private lateinit var server: StubServer

  @Before
  fun startServer() {
    server = StubServer.start(0)
  }

  @After
  fun stopServer() {
    // Runs in @After, so the server stops even when a test fails.
    server.stop()
  }

  /**
   * The same lookup as SignedInApp.shownScreen, but for an activity launched without anyone signed
   * in.
   */
  private fun shownScreen(activity: KazActivity) = activity.rootFragmentManager.findFragmentById(R.id.root_fragment_holder)

  @Test
  fun appStartsOnTheLoginMainScreen() {
    val activity = AppStart.launch(server.port()) as KazActivity
    assertTrue(RuntimeEnvironment.getApplication() is KazApplication)
    assertTrue(shownScreen(activity) is LoginMainFragment)
    // isShown is true only when the view and every view above it are visible in an attached
    // window.
    assertTrue(activity.findViewById<android.view.View>(R.id.loginEditText).isShown)
  }

  @Test
  fun drawerOpensAndListsItsItems() {
    val activity = AppStart.launch(server.port()) as KazActivity
    activity.openDrawer()
    // the drawer slides in as frames are drawn
    val frame = Canvas(Bitmap.createBitmap(activity.window.decorView.width, activity.window.decorView.height, Bitmap.Config.ARGB_8888))
    // 30 steps of 16 ms move the main looper 480 ms in all, with a frame drawn after each step.
    repeat(30) {
      ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
      activity.window.decorView.draw(frame)
    }
    assertTrue(activity.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))
    // The drawer fragment is held by the supportFragmentManager, not by the rootFragmentManager
    // that holds the screens.
    val drawer = activity.supportFragmentManager.findFragmentById(R.id.navigation_drawer_fragment) as NavigationDrawerFragment
    // nobody is signed in: the sign-in items, samples and settings
    assertEquals(listOf(R.id.nav_samples, R.id.nav_settings, R.id.nav_login, R.id.nav_parent_login).sorted(), drawer.visibleItemIds.sorted())
  }

  @Test
  fun logoutReturnsToTheLoginMainScreen() {
    val activity = AppStart.launch(server.port()) as KazActivity
    // An empty Fragment is pushed onto the back stack, so the holder shows something other than
    // the sign-in until logout runs.
    activity.rootFragmentManager.beginTransaction()
      .replace(R.id.root_fragment_holder, androidx.fragment.app.Fragment())
      .addToBackStack(null)
      .commit()
    // Any non-null student counts as signed in, and logout must clear it, as checked below.
    AppSettings.getInstance().globalStateBean.student = StudentBean()
    // Lets the transaction commit before logout runs.
    ShadowLooper.idleMainLooper()
    activity.logout()
    ShadowLooper.idleMainLooper()
    assertTrue(AppSettings.getInstance().globalStateBean.student == null)
    assertTrue(shownScreen(activity) is LoginMainFragment)
  }
}

/*
 * Robolectric tests with native graphics that open each navigation drawer entry and check the
 * screen it brings up, saving screenshots under target/screens as they go. Most tests start a
 * SignedInApp or a SignInScreens flow, and the settings test launches the app against a StubServer
 * instead; each test stops what it started in a finally block. The helpers read state straight
 * from the activity: drawerItems asks the NavigationDrawerFragment for the item ids it shows, and
 * shown takes the fragment in the root holder. Every action is followed by waitFor on a block that
 * gives null until the expected state appears.
 */
package com.telsarex.onyourown.core.activity

import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.telsarex.lazlibrary.Util
import com.telsarex.onyourown.AppStart
import com.telsarex.onyourown.R
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown._legacy.book.BookFragment
import com.telsarex.onyourown.core.preference.SettingsFragment
import com.telsarex.onyourown.student.booklist.BookActivities
import com.telsarex.onyourown.student.booklist.BookActivitySelectionFragment
import com.telsarex.onyourown.student.headsprout.segmentplayer.HeadsproutWebFragment
import com.telsarex.onyourown.student.headsprout.segmentselector.HeadsproutSegmentSelectorFragment
import com.telsarex.onyourown.student.login.SignInScreens
import com.telsarex.onyourown.student.login.classchart.LoginClassChartFragment
import com.telsarex.onyourown.student.login.main.LoginMainFragment
import com.telsarex.onyourown.student.missioncontrol.studentdashboard.StudentDashboardFragment
import com.telsarex.onyourown.teacher.TeacherModeFragment
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartFragment
import com.telsarex.onyourown.teacher.profileinfo.TeacherModeEditProfileFragment
import com.telsarex.onyourown.ui.common.drawer.NavigationDrawerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import server.StubServer
import java.io.File
import com.telsarex.onyourown.tap
import com.telsarex.onyourown.waitFor

/** Every item the drawer lists opens its screen: the dashboard, the settings, teacher mode's items and its logout; a student's products are hers; the app bar's arrow and draw mode's X go back. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawerTest {

  /**
   * The cast throws if the drawer holder contains any other fragment. The ids come back in display
   * order, which the list comparisons in the teacher test depend on.
   */
  private fun drawerItems(activity: KazActivity) =
    (activity.supportFragmentManager.findFragmentById(R.id.navigation_drawer_fragment) as NavigationDrawerFragment).visibleItemIds

  /**
   * This reads rootFragmentManager, whereas the drawer fragment and the teacher login host are
   * found through supportFragmentManager.
   */
  private fun shown(activity: KazActivity) = activity.rootFragmentManager.findFragmentById(R.id.root_fragment_holder)

  /**
   * The path is relative to the test process's working directory, and the name becomes the PNG
   * file name.
   */
  private fun screenshot(activity: KazActivity, name: String) = AppStart.screenshot(activity, File("target/screens/$name.png"))

  @Test
  fun signedInDrawerListsHerProductsAndNeitherReviewNorHelp() {
    val app = SignedInApp()
    try {
      // The wait holds until the dashboard entry appears, so the list checked below is the drawer
      // as it stands after sign-in.
      val items = waitFor { drawerItems(app.activity).takeIf { R.id.nav_dashboard in it } }
      assertFalse(R.id.nav_review in items || R.id.nav_help in items)
      // Ava has reading and foundations, as her home's bottom bar shows
      val products = listOf(R.id.nav_razkids, R.id.nav_science, R.id.nav_vocab, R.id.nav_writing, R.id.nav_espanol, R.id.nav_foundations)
      // filter keeps the drawer's order, so this also checks that nav_razkids comes before
      // nav_foundations and that no other product entry appears.
      assertEquals(listOf(R.id.nav_razkids, R.id.nav_foundations), items.filter { it in products })
    } finally {
      // stop runs even when an assertion fails, so a failed test does not leave its app running.
      app.stop()
    }
  }

  /** Taps the app bar's arrow (or X) once it shows: the toolbar's button that is not the hamburger. */
  private fun tapAppBarArrow(activity: KazActivity) {
    val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
    // The hamburger is excluded by its content description. firstOrNull gives null until some
    // other ImageButton is in the toolbar, so waitFor keeps trying until the arrow or X shows.
    tap(waitFor { toolbar.children.firstOrNull { it is ImageButton && it.contentDescription != activity.getString(R.string.drawer_open) } })
  }

  @Test
  fun theArrowAndDrawModesCloseGoBackLikeBack() {
    val app = SignedInApp()
    try {
      // The cast fails the test if opening book 301's read activity brings up anything other than
      // a BookFragment.
      val book = BookActivities.open(app, "301", "read") as BookFragment
      // A RoboMenuItem carrying the drawing-tools id enters draw mode without a real menu, and the
      // title check below confirms that it did.
      book.onOptionsItemSelected(RoboMenuItem(R.id.action_drawing_tools))
      assertEquals(app.activity.getString(R.string.drawing_tools_edit_mode_title), app.activity.supportActionBar!!.title.toString())
      // The first tap hits draw mode's X: the title leaves the draw-mode title, but the book stays
      // shown.
      tapAppBarArrow(app.activity)
      waitFor { app.activity.supportActionBar!!.title.toString().takeIf { it != app.activity.getString(R.string.drawing_tools_edit_mode_title) } }
      assertTrue(shown(app.activity) is BookFragment)
      // The second tap hits the arrow, which goes back one screen, from the book to its activity
      // selection.
      tapAppBarArrow(app.activity)
      waitFor { shown(app.activity) as? BookActivitySelectionFragment }
    } finally {
      app.stop()
    }
  }

  @Test
  fun dashboardShowsTheStudentAndHerBadges() {
    val app = SignedInApp()
    try {
      app.activity.onNavigationItemSelected(R.id.nav_dashboard)
      val dashboard = waitFor { shown(app.activity) as? StudentDashboardFragment }
      // takeIf with isShown waits until the name view is visible on screen, not merely inflated.
      assertEquals("Ava", waitFor { app.activity.findViewById<TextView>(R.id.dashboard_student_name)?.takeIf { it.isShown } }.text.toString())
      assertEquals(app.activity.getString(R.string.screen_title_dashboard), app.activity.supportActionBar!!.title.toString())
      screenshot(app.activity, "dashboard-overview")
      val pager = dashboard.requireView().findViewById<ViewPager2>(R.id.viewPager)
      // Page 1 of the ViewPager2 holds the reading counts; the signed-in student's books-read
      // count is expected to be 0.
      pager.currentItem = 1
      assertEquals("0", waitFor { app.activity.findViewById<TextView>(R.id.dashboard_books_read)?.takeIf { it.isShown } }.text.toString())
      screenshot(app.activity, "dashboard-reading")
      pager.currentItem = 2
      // The wait needs the adapter's three badges and at least one laid-out row, because
      // getChildAt(0) below returns null before the RecyclerView lays out.
      val badges = waitFor { app.activity.findViewById<RecyclerView>(R.id.badges_recycler_view)?.takeIf { it.adapter!!.itemCount == 3 && it.childCount > 0 } }
      assertEquals("Bookworm", badges.getChildAt(0).findViewById<TextView>(R.id.badgeName).text.toString())
      screenshot(app.activity, "dashboard-badges")
    } finally {
      app.stop()
    }
  }

  @Test
  fun scannerSwitchOnInSettingsShowsTheScanButton() {
    // Port 0 lets the server take any free port; server.port() then passes the actual port to the
    // app.
    val server = StubServer.start(0)
    try {
      val activity = AppStart.launch(server.port()) as KazActivity
      // The scanner switch is a developer preference, so the test first checks that it runs on a
      // non-release build.
      assertFalse(Util.isReleaseVersion(activity))
      activity.onNavigationItemSelected(R.id.nav_settings)
      val settings = waitFor { shown(activity) as? SettingsFragment }
      assertEquals(activity.getString(R.string.screen_title_settings), activity.supportActionBar!!.title.toString())
      val scanner = activity.getString(R.string.pref_developer_accessibility_scanner)
      // Scrolling by the preference key brings the row into the list, which matters because rows()
      // sees only laid-out children and would miss an off-screen row.
      settings.scrollToPreference(scanner)
      val title = activity.getString(R.string.pref_developer_accessibility_scanner_title)
      val row = waitFor { rows(settings).firstOrNull { it.findViewById<TextView>(android.R.id.title)?.text == title } }
      screenshot(activity, "settings")
      row.performClick()
      // The scan button is part of the deque devtools library's view and is found through that
      // library's own R id once the switch is on.
      val scan = waitFor { activity.findViewById<View>(com.deque.mobile.devtools.R.id.deque_results_button)?.takeIf { it.isShown } }
      assertTrue(scan.isShown)
      screenshot(activity, "settings-scanner-on")
    } finally {
      server.stop()
    }
  }

  /**
   * This returns only the list's current child views, that is, the rows laid out now, not every
   * preference the adapter holds.
   */
  private fun rows(settings: PreferenceFragmentCompat) = settings.listView.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

  @Test
  fun teacherModeItemsOpenTheTeacherScreens() {
    val app = SignInScreens()
    try {
      // Signing in by teacher id reaches the student class chart, which carries the teacher mode
      // option.
      app.typeTeacher("msrivera")
      val chart = waitFor { app.shownScreen() as? LoginClassChartFragment }
      chart.onOptionsItemSelected(RoboMenuItem(R.id.login_class_chart_teacher_mode))
      // The teacher mode option opens the password dialog inside a fragment tagged
      // teacher_login_host.
      val host = waitFor { app.activity.supportFragmentManager.findFragmentByTag("teacher_login_host") }
      // The dialog is the host's first child fragment; requireDialog throws if that fragment has
      // no dialog.
      val dialog = (host.childFragmentManager.fragments.first() as DialogFragment).requireDialog()
      dialog.findViewById<EditText>(R.id.teacher_password).setText("apple123")
      dialog.findViewById<View>(R.id.submit_button).performClick()
      val mode = waitFor { shown(app.activity) as? TeacherModeFragment }
      // Teacher screens live in TeacherModeFragment's own child container, so they are looked up
      // there rather than in the root holder.
      fun teacherScreen() = mode.childFragmentManager.findFragmentById(R.id.teachermode_fragment_container)
      waitFor { teacherScreen() as? TeacherClassChartFragment }
      val teacherItems = listOf(R.id.nav_teacher_mode_classroom, R.id.nav_teacher_mode_headsprout_preview, R.id.nav_teacher_mode_edit_profile, R.id.nav_logout)
      // This is exact list equality: teacher mode shows these four entries, in this order, and no
      // student entries.
      waitFor { drawerItems(app.activity).takeIf { it == teacherItems } }
      // Back on the class chart opens the drawer (TeacherModeFragment.onBackPressed)
      app.activity.onBackPressed()
      // the drawer slides in as frames are drawn
      waitFor { screenshot(app.activity, "teacher-drawer").takeIf { app.activity.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START) } }
      // This is taken again once the drawer is known to be open, so the saved image shows it
      // settled.
      screenshot(app.activity, "teacher-drawer")

      app.activity.onNavigationItemSelected(R.id.nav_teacher_mode_headsprout_preview)
      // isResumed makes sure the selector is active before its lists are read.
      waitFor { (teacherScreen() as? HeadsproutSegmentSelectorFragment)?.takeIf { it.isResumed } }
      screenshot(app.activity, "teacher-headsprout-preview")
      // the preview plays the segment of the episode picked, the second one here
      for ((list, position) in listOf(R.id.headsprout_product_listview to 0, R.id.headsprout_episode_listview to 1, R.id.headsprout_segment_listview to 0)) {
        // Each list fills after the click in the list before it, so the wait holds until the list
        // has an item at the index to click; a null adapter counts as empty.
        val items = waitFor { app.activity.findViewById<ListView>(list).takeIf { it.adapter?.count ?: 0 > position } }
        // performItemClick, given the adapter's view for that position, fires the list's
        // item-click listener as a tap would.
        items.performItemClick(items.adapter.getView(position, null, items), position, position.toLong())
      }
      // The player's web view is reached through a static field on HeadsproutWebFragment. Its file
      // URL is turned into a file whose text must contain the second episode's heading.
      waitFor { HeadsproutWebFragment.webView?.url?.let { File(it.removePrefix("file:///")) }?.takeIf { it.exists() && it.readText().contains("Episode 2: Blends") } }
      // The title traces the picks: product index 0, episode index 1 shown as Episode 2, and
      // segment index 0 shown as Segment 1.
      assertEquals("Headsprout > Episode 2 > Segment 1", app.activity.supportActionBar!!.title.toString())
      app.activity.onBackPressed()
      // Back from the player must return to the segment selector inside teacher mode, not leave
      // teacher mode.
      waitFor { (teacherScreen() as? HeadsproutSegmentSelectorFragment)?.takeIf { it.isResumed } }
      app.activity.onNavigationItemSelected(R.id.nav_teacher_mode_edit_profile)
      val profile = waitFor { (teacherScreen() as? TeacherModeEditProfileFragment)?.takeIf { it.isResumed } }.requireView()
      screenshot(app.activity, "teacher-edit-profile")
      // Edit, the required fields, Save: the name shown is the one the stand-in answers with
      val button = profile.findViewById<TextView>(R.id.save_edit_button)
      // One button toggles: the first tap enters edit mode and relabels it Save.
      tap(button)
      assertEquals("Save", button.text.toString())
      for ((id, text) in listOf(R.id.first_name to "Mary", R.id.street_1 to "12 Elm St", R.id.city to "Fresno", R.id.zip to "93701", R.id.email to "mary@example.com", R.id.phone to "5595550100")) {
        profile.findViewById<EditText>(id).setText(text)
      }
      // The second tap saves the edited fields, and the wait holds until the full name view shows
      // the saved name.
      tap(button)
      waitFor { profile.findViewById<TextView>(R.id.teacher_full_name).takeIf { it.text.toString() == "Mary Rivera" } }
      app.activity.onNavigationItemSelected(R.id.nav_teacher_mode_classroom)
      waitFor { (teacherScreen() as? TeacherClassChartFragment)?.takeIf { it.isResumed } }
      screenshot(app.activity, "teacher-classroom")
      // logout leaves teacher mode for the login screen
      app.activity.onNavigationItemSelected(R.id.nav_logout)
      waitFor { shown(app.activity) as? LoginMainFragment }
      // After logout the drawer falls back to the four login-screen entries, checked in order.
      assertEquals(listOf(R.id.nav_samples, R.id.nav_settings, R.id.nav_login, R.id.nav_parent_login), drawerItems(app.activity))
    } finally {
      app.stop()
    }
  }
}

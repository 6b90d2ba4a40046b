/*
 * Drives parent mode end to end under Robolectric. Before each test a fresh StubServer is started
 * with port 0, and its port() goes to AppStart.launch. Screens are then reached through the
 * activity's navigation handler, dialog buttons and views, and the tests poll with waitUntil until
 * the server's answers land. The helpers build on one another: drawer selects an item and idles
 * the looper, submitLogin goes through drawer, logIn goes through submitLogin, and
 * openMessageDialog goes through logIn. Fragments are looked up again on every call because parent
 * mode replaces its screens as it navigates.
 */
package com.telsarex.onyourown.ui.parent

import android.content.DialogInterface
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.onyourown.AppStart
import com.telsarex.onyourown.R
import com.telsarex.onyourown.shows
import com.telsarex.onyourown.signInRequests
import com.telsarex.onyourown.settle
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.student.login.main.LoginMainFragment
import com.telsarex.onyourown.ui.common.drawer.NavigationDrawerFragment
import com.telsarex.onyourown.ui.parent.changestudent.ChangeStudentDialogFragment
import com.telsarex.onyourown.ui.parent.home.HomeFragment
import com.telsarex.onyourown.ui.parent.login.ParentLoginDialogFragment
import com.telsarex.onyourown.ui.parent.root.ParentRootFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.StubServer

/**
 * Parent mode's jobs from the drawer (KazActivity → KazActivityMenuHandler →
 * ParentModeUtils.launchMenuOption) through its screens, against the stand-in server
 * (seed: stubs/server/data/parents.json; Pat Lopez's children are Ava Lopez and Dan Ford).
 */
@RunWith(RobolectricTestRunner::class)
class ParentModeTest {
    private lateinit var server: StubServer
    private lateinit var activity: KazActivity

    @Before
    fun start() {
        // The server must be running before the launch, because the launch reads its port.
        server = StubServer.start(0)
        activity = AppStart.launch(server.port()) as KazActivity
    }

    @After
    fun stop() {
        // settle runs while the server is still listening, and only then is the server stopped.
        settle()
        server.stop()
    }

    /**
     * Selects a drawer item by calling KazActivity's navigation handler directly rather than
     * tapping the drawer, then idles the main looper so the selection has taken effect before the
     * caller continues.
     */
    private fun drawer(itemId: Int) {
        activity.onNavigationItemSelected(itemId)
        // the item runs once the main looper goes idle after a message
        activity.window.decorView.post {}
        ShadowLooper.idleMainLooper()
    }

    /**
     * Fills in the login dialog and presses its positive button without waiting for the answer,
     * and returns the dialog so callers can read its error views; the viewBinding!! calls only
     * work because drawer has already idled the looper and the dialog's view exists.
     */
    private fun submitLogin(email: String, password: String): ParentLoginDialogFragment {
        drawer(R.id.nav_parent_login)
        val dialog = activity.supportFragmentManager.findFragmentByTag("ParentLoginDialogFragment") as ParentLoginDialogFragment
        dialog.viewBinding!!.parentLoginEmail.setText(email)
        dialog.viewBinding!!.parentLoginPassword.setText(password)
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return dialog
    }

    /**
     * Uses as? so this yields null until parent mode's root fragment is added, which lets
     * waitUntil conditions poll it without throwing.
     */
    private fun parentRoot() = activity.rootFragmentManager.findFragmentByTag(ParentRootFragment.FRAGMENT_TAG) as? ParentRootFragment

    private fun tab() = parentRoot()?.childFragmentManager?.findFragmentById(R.id.parent_content_main)

    /**
     * Waits both for the home tab and for its full-page container to be shown, because the tab can
     * be a HomeFragment before its content is visible.
     */
    private fun logIn() {
        submitLogin("pat.lopez@example.com", "reading1")
        waitUntil { tab() is HomeFragment && activity.findViewById<View>(R.id.parent_home_full_page_container).isShown }
    }

    /** Signs in and opens the home's Send Message dialog. */
    private fun openMessageDialog(): android.app.AlertDialog {
        logIn()
        // The click only adds the dialog fragment; idling the looper lets the commit run before
        // the fragment is looked up by tag in the home's child manager.
        activity.findViewById<View>(R.id.parent_home_student_send_message).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = (tab() as HomeFragment).childFragmentManager.findFragmentByTag("SendMessageDialogFragment") as DialogFragment
        // This dialog is the framework AlertDialog, unlike the appcompat one the login dialog is
        // cast to.
        return dialog.dialog as android.app.AlertDialog
    }

    /**
     * Fails with an exception if the id is not in the current view hierarchy.
     */
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The list laid out tall enough for all its rows. */
    private fun rows(list: RecyclerView): RecyclerView {
        // Forces a 1000 by 20000 px exact layout so that every adapter row is bound as a child
        // view; for example, the 11 recent-activity rows all exist, so getChildAt(10) returns the
        // load-more row.
        list.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 20000)
        return list
    }

    private fun rows(id: Int) = rows(activity.findViewById<RecyclerView>(id))

    private fun quickStats(): List<String> {
        val list = rows(R.id.parent_home_quick_stats_recycler_view)
        // Reads the value of each laid-out row in adapter order, which is the same order as the
        // names asserted in the home test.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.quick_stats_value).text.toString() }
    }

    @Test
    fun parentLogsInFromTheDrawer() {
        logIn()
        assertEquals("pat.lopez@example.com", activity.parentModeStateBean!!.getParent()!!.emailAddress)
        assertEquals("Ava Lopez", activity.supportActionBar!!.title.toString())
        // the drawer now lists parent mode's items
        val drawer = activity.supportFragmentManager.findFragmentById(R.id.navigation_drawer_fragment) as NavigationDrawerFragment
        // containsAll lets the drawer show extra items without failing the test.
        assertTrue(drawer.visibleItemIds.containsAll(listOf(R.id.nav_parent_mode_home, R.id.nav_parent_mode_reports, R.id.nav_parent_mode_activity, R.id.nav_logout)))
    }

    @Test
    fun wrongPasswordAndMalformedEmailShowTheirErrors() {
        val dialog = submitLogin("pat.lopez@example.com", "nope")
        // A wrong password needs the server's answer, so the test waits for the error to be shown.
        waitUntil { dialog.viewBinding!!.parentLoginError.isShown }
        assertEquals("The email or password you entered is incorrect.", dialog.viewBinding!!.parentLoginError.text.toString())
        dialog.viewBinding!!.parentLoginEmail.setText("pat.lopez.example.com")
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The malformed email error is asserted right after the click with no wait, so this check
        // has to happen before any request is made.
        assertEquals("Invalid email format", dialog.viewBinding!!.parentLoginEmailContainer.error)
        assertNull(activity.parentModeStateBean!!.getParent())
    }

    @Test
    fun homeShowsAvatarPasswordHintAndQuickStats() {
        logIn()
        // as the home lays it out, each quick stat shows inside its list
        val list = activity.findViewById<RecyclerView>(R.id.parent_home_quick_stats_recycler_view)
        // Unlike rows, this keeps the home's own layout: only children whose bottom fits inside
        // the list's height are counted, so all four stats must be fully visible as shipped.
        assertEquals(listOf("Books Read", "Books Listened To", "Quizzes Taken", "Stars Earned"), list.children.filter { it.bottom <= list.height }.map { it.findViewById<TextView>(R.id.quick_stats_display_name).text.toString() }.toList())
        assertEquals("cat", text(R.id.parent_home_overview_password_text))
        // All-time figures from the seed; each period button is asserted right after its click
        // with no wait, so the new figures must be in place by the time performClick returns.
        assertEquals(listOf("4", "5", "3", "75"), quickStats())
        activity.findViewById<View>(R.id.parent_home_quick_stats_option_last_7_days).performClick()
        assertEquals(listOf("1", "1", "1", "20"), quickStats())
        activity.findViewById<View>(R.id.parent_home_quick_stats_option_last_30_days).performClick()
        assertEquals(listOf("2", "2", "2", "40"), quickStats())
        // The avatar is checked last and waited for, because it appears later than the text
        // fields.
        waitUntil { activity.findViewById<View>(R.id.parent_home_avatar2_view).isShown }
    }

    @Test
    fun homeShowsTheAvatarAgainWhenItsViewIsRecreated() {
        logIn()
        waitUntil { activity.findViewById<View>(R.id.parent_home_avatar2_view).isShown }
        val home = tab() as HomeFragment
        // Detaching and then attaching destroys and rebuilds the home's view while keeping the
        // same fragment instance, so the avatar has to be shown again from that instance.
        parentRoot()!!.childFragmentManager.beginTransaction().detach(home).commitNow()
        parentRoot()!!.childFragmentManager.beginTransaction().attach(home).commitNow()
        waitUntil { activity.findViewById<View>(R.id.parent_home_avatar2_view).isShown }
    }

    @Test
    fun reportsShowTheStudentsProgress() {
        logIn()
        drawer(R.id.nav_parent_mode_reports)
        // The safe call and == true let the poll run while the reports view does not exist yet.
        waitUntil { activity.findViewById<View>(R.id.reports_assignment_progress_text)?.isShown == true }
        assertEquals("1 of 3 books", text(R.id.reports_assignment_progress_text))
    }

    @Test
    fun recentActivityPagesWithLoadMore() {
        logIn()
        drawer(R.id.nav_parent_mode_activity)
        waitUntil { activity.findViewById<View>(R.id.recent_activity_recycler)?.isShown == true }
        // 10 of 12 activities and the "load more" row
        assertEquals(11, rows(R.id.recent_activity_recycler).adapter!!.itemCount)
        val loadMore = rows(R.id.recent_activity_recycler).getChildAt(10).findViewById<View>(R.id.recent_activity_load_more)
        assertTrue(loadMore.isShown)
        loadMore.performClick()
        // Twelve items after loading more means all 12 activities and no load-more row.
        waitUntil { rows(R.id.recent_activity_recycler).adapter!!.itemCount == 12 }
    }

    @Test
    fun messageIsSentToTheStudent() {
        val window = openMessageDialog()
        window.findViewById<TextView>(R.id.parent_send_message).text = "Great reading this week!"
        // 24 characters typed leave 226, so the counter counts down from 250.
        assertEquals("226", window.findViewById<TextView>(R.id.parent_send_message_character_count).text.toString())
        window.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { shows("Message sent successfully", activity.window.decorView) }
        // the student's messages show it
        signInRequests()
        val messages = JsonRequester.makeJsonRequest(null, R.string.url_messages, JSONObject::class.java)
        assertTrue(messages.toString().contains("Great reading this week!"))
    }

    @Test
    fun aMessageThatFailsShowsWhy() {
        // Presses send with the message box left empty and waits for the reason to appear anywhere
        // under the decor view.
        openMessageDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { shows("Please enter a message.", activity.window.decorView) }
    }

    @Test
    fun parentChangesStudent() {
        logIn()
        // Change Student is a toolbar action view, so its view is clicked rather than the menu
        // item, and idling the looper lets the dialog fragment be added to the root's child
        // manager.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_change_student).actionView!!.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = parentRoot()!!.childFragmentManager.findFragmentByTag("ChangeStudentDialogFragment") as ChangeStudentDialogFragment
        // The rows call makes sure the dialog's second row exists as a child before its name is
        // tapped.
        rows(dialog.dialog!!.findViewById<RecyclerView>(R.id.change_student_recycler_view)).getChildAt(1).findViewById<View>(R.id.change_student_name).performClick()
        waitUntil { activity.supportActionBar!!.title.toString() == "Dan Ford" && activity.findViewById<View>(R.id.parent_home_full_page_container).isShown }
        // Quick stats switch to the second child's all-time figures.
        assertEquals(listOf("0", "1", "0", "5"), quickStats())
    }

    @Test
    fun aParentWithOneChildCannotChangeStudent() {
        submitLogin("sam.park@example.com", "books22")
        // Waits only for the home tab; the menu item's visibility is checked after that.
        waitUntil { tab() is HomeFragment }
        assertFalse(activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_change_student).isVisible)
    }

    @Test
    fun parentLogsOut() {
        logIn()
        drawer(R.id.nav_logout)
        // Both asserts run straight after drawer's looper idle, so logging out clears the parent
        // and puts the student login screen back at the root without further waiting.
        assertNull(activity.parentModeStateBean!!.getParent())
        assertTrue(activity.rootFragmentManager.findFragmentById(R.id.root_fragment_holder) is LoginMainFragment)
    }
}

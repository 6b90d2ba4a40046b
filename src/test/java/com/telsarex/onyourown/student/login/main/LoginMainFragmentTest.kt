/*
 * Runs the main sign-in screen through its views. A new SignInScreens is made before each test and
 * stopped after it. Covered here: the full path to the student home; a blank or unknown username
 * that stays on LoginMainFragment; and a recently used teacher who reopens the chart. A long click
 * on that teacher, followed by the remove dialog's positive button, empties both
 * AppSettings.lastTeacherList and the list on screen.
 */
package com.telsarex.onyourown.student.login.main

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown.core.setting.AppSettings
import com.telsarex.onyourown.student.login.SignInScreens
import com.telsarex.onyourown.student.login.classchart.LoginClassChartFragment
import com.telsarex.onyourown.student.statsbar.StatsBarContainerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The student sign-in from the start's first screen, driven through its views against the stand-in
 * server: the teacher's username, the class chart, a seat, the password dialog, the student home;
 * the recent-teacher list.
 */
@RunWith(RobolectricTestRunner::class)
class LoginMainFragmentTest {
    private lateinit var app: SignInScreens

    @Before
    fun start() {
        app = SignInScreens()
    }

    @After
    fun stop() = app.stop()

    @Test
    fun teacherSeatAndRightPasswordOpenTheStudentHome() {
        app.typeTeacher("msrivera")
        waitUntil { app.shownScreen() is LoginClassChartFragment }
        app.pickSeat("Ava")
        app.typePassword("cat")
        waitUntil { app.shownScreen() is StatsBarContainerFragment }
        // The student from the right password is the one recorded as signed in.
        assertEquals("2001", AppSettings.getInstance().globalStateBean.student!!.studentId)
        assertTrue(app.shownScreen() is StatsBarContainerFragment)
    }

    @Test
    fun emptyUsernameIsRefusedAndAnUnknownOneShowsTheServersError() {
        // Only spaces. Once the looper has run, the main screen is still shown.
        app.typeTeacher("   ")
        ShadowLooper.idleMainLooper()
        assertTrue(app.shownScreen() is LoginMainFragment)

        app.typeTeacher("nobody")
        // The error view is found first, then waited on until it shows, because the server's
        // answer comes later.
        val error = app.activity.findViewById<TextView>(R.id.error_message)
        waitUntil { error.isShown }
        assertEquals("We couldn't find a teacher with the username \"nobody\".", error.text.toString())
        assertTrue(app.shownScreen() is LoginMainFragment)
    }

    @Test
    fun recentTeacherOpensItsChartAndCanBeRemoved() {
        app.typeTeacher("msrivera")
        waitUntil { app.shownScreen() is LoginClassChartFragment }
        // Going back from the chart returns to the main screen, where the teacher just used now
        // shows in the recent list.
        app.activity.onBackPressed()
        waitUntil { app.shownScreen() is LoginMainFragment }

        // The recent-teacher row is matched by its text2 view.
        val teacher = app.item(R.id.login_main_recycler_view, R.id.text2, "msrivera")
        teacher.performClick()
        waitUntil { app.shownScreen() is LoginClassChartFragment }
        app.activity.onBackPressed()
        waitUntil { app.shownScreen() is LoginMainFragment }

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS) // the taps' multi-click guard lets the next one through
        app.item(R.id.login_main_recycler_view, R.id.text2, "msrivera").performLongClick()
        ShadowLooper.idleMainLooper()
        // The long click puts the confirm dialog into the shown screen's child fragment manager
        // under this tag.
        val remove = app.shownScreen()!!.childFragmentManager.findFragmentByTag("removeTeacherDialog") as LoginDialogRemoveTeacher
        (remove.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Removing the only teacher empties both the stored list and the adapter on screen.
        assertEquals(emptyList<String>(), AppSettings.getInstance().lastTeacherList.map { it.userName })
        assertEquals(0, (app.activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.login_main_recycler_view).adapter!!.itemCount))
    }
}

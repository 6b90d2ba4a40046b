/*
 * Runs the class chart screen inside the launched app. Each test builds a new SignInScreens,
 * enters the teacher username, and waits for LoginClassChartFragment before it touches a seat.
 * stop() lets pending work settle before the server goes down. Results are read from three places:
 * the latest toast for a refused password, the signed-in student in AppSettings, and whether the
 * password dialog is still added.
 */
package com.telsarex.onyourown.student.login.classchart

import android.view.KeyEvent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown.core.setting.AppSettings
import com.telsarex.onyourown.student.login.SignInScreens
import com.telsarex.onyourown.student.statsbar.StatsBarContainerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The class chart's seats and password dialogs, reached from the first screen (msrivera's class on
 * the stand-in server).
 */
@RunWith(RobolectricTestRunner::class)
class LoginClassChartFragmentTest {
    /**
     * Assigned in start() before each test.
     */
    private lateinit var app: SignInScreens

    @Before
    fun start() {
        app = SignInScreens()
        app.typeTeacher("msrivera")
        // The seats exist only once the chart is shown, and item() lays out whatever list it finds
        // at that moment.
        waitUntil { app.shownScreen() is LoginClassChartFragment }
    }

    @After
    fun stop() = app.stop()

    @Test
    fun wrongPasswordShowsTheServersErrorAndSignsNobodyIn() {
        app.pickSeat("Ava")
        app.typePassword("dog")
        // The reply comes back asynchronously, so the toast is waited for before it is read.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("That password isn't right. Try again.", ShadowToast.getTextOfLatestToast())
        // A refused password signs nobody in and leaves the dialog open for another try.
        assertNull(AppSettings.getInstance().globalStateBean.student)
        assertTrue(app.passwordDialog()!!.isAdded)
    }

    @Test
    fun emptyPasswordAsksForOneAndStaysOnTheDialog() {
        app.pickSeat("Ava")
        // the keyboard's Enter on the empty field submits it
        app.passwordDialog()!!.requireView().findViewById<EditText>(R.id.student_password_text)
            .dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // The prompt for an empty field. The same two checks as for a wrong password follow.
        assertEquals("Type your password", ShadowToast.getTextOfLatestToast())
        assertNull(AppSettings.getInstance().globalStateBean.student)
        assertTrue(app.passwordDialog()!!.isAdded)
    }

    @Test
    fun picturePasswordOpensTheStudentHome() {
        app.pickSeat("Cleo")
        // The icon grid is laid out first, because findViewHolderForAdapterPosition only finds
        // holders whose views are bound.
        val icons = app.layOut(app.passwordDialog()!!.requireView().findViewById(R.id.icon_recycler_view))
        // Icons 2 and 11, tapped in that order, make up the picture password for this seat.
        for (index in listOf(2, 11)) {
            icons.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        }
        app.passwordDialog()!!.requireView().findViewById<android.view.View>(R.id.go).performClick()
        waitUntil { app.shownScreen() is StatsBarContainerFragment }
        assertEquals("2003", AppSettings.getInstance().globalStateBean.student!!.studentId)
    }

    @Test
    fun seatWithoutPasswordOpensTheStudentHomeAtOnce() {
        // Clicked directly rather than through pickSeat, which would wait for a password dialog
        // this seat never opens.
        app.item(R.id.login_class_chart_recycler_view, R.id.classChartName, "Dan").performClick()
        waitUntil { app.shownScreen() is StatsBarContainerFragment }
        assertEquals("2004", AppSettings.getInstance().globalStateBean.student!!.studentId)
        // No password dialog was ever made for this seat.
        assertNull(app.passwordDialog())
    }
}

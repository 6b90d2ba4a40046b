/*
 * Follows a teacher with more than one classroom: after the username, a selection list appears
 * instead of a chart. Tapping a classroom by its text then opens LoginClassChartFragment.
 */
package com.telsarex.onyourown.student.login.classroomselection

import android.widget.TextView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown.student.login.SignInScreens
import com.telsarex.onyourown.student.login.classchart.LoginClassChartFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A teacher with several classrooms (mrchen on the stand-in server): the student picks one, its chart opens. */
@RunWith(RobolectricTestRunner::class)
class LoginClassroomSelectionFragmentTest {
    private val app = SignInScreens()

    @After
    fun stop() = app.stop()

    @Test
    fun chosenClassroomOpensItsClassChart() {
        app.typeTeacher("mrchen")
        // Waiting here matters, because item() lays out the list it finds at that moment.
        waitUntil { app.shownScreen() is LoginClassroomSelectionFragment }
        app.item(R.id.classroom_selection_recycler_view, R.id.login_classroom_selection_text, "Reading B").performClick()
        waitUntil { app.shownScreen() is LoginClassChartFragment }
        // item() throws NoSuchElementException when no row has this name, so this lookup already
        // proves the seat is listed.
        val fay = app.item(R.id.login_class_chart_recycler_view, R.id.classChartName, "Fay")
        assertEquals("Fay", fay.findViewById<TextView>(R.id.classChartName).text.toString())
    }
}

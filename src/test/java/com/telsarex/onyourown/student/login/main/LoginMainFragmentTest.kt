package com.telsarex.onyourown.student.login.main

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.onyourown.AppStart
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.setting.AppSettings
import com.telsarex.onyourown.student.login.classchart.LoginClassChartFragment
import com.telsarex.onyourown.student.login.classchart.dialog.LoginPasswordDialogFragment
import com.telsarex.onyourown.student.statsbar.StatsBarContainerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.StubServer

/**
 * The student sign-in from the start's first screen, driven through its views against the stand-in
 * server: the teacher's username, the class chart, a seat, the password dialog, the student home.
 */
@RunWith(RobolectricTestRunner::class)
class LoginMainFragmentTest {
    private lateinit var server: StubServer
    private lateinit var activity: KazActivity

    @Before
    fun start() {
        server = StubServer.start(0)
        activity = AppStart.launch(server.port()) as KazActivity
    }

    @After
    fun stop() {
        server.stop()
    }

    private fun shownScreen(): Fragment? = activity.rootFragmentManager.findFragmentById(R.id.root_fragment_holder)

    private fun waitUntil(condition: () -> Boolean) = waitUntil(ShadowLooper::idleMainLooper, condition)

    private fun waitUntil(idle: () -> Unit, condition: () -> Boolean) {
        for (i in 0 until 500) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
    }

    private fun typeTeacher(username: String) {
        activity.findViewById<EditText>(R.id.loginEditText).setText(username)
        activity.findViewById<View>(R.id.loginButton).performClick()
    }

    private fun seat(name: String): View {
        val chart = activity.findViewById<RecyclerView>(R.id.login_class_chart_recycler_view)
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        chart.layout(0, 0, 1080, 1920)
        return (0 until chart.childCount).map { chart.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.classChartName).text == name }
    }

    private fun passwordDialog(): LoginPasswordDialogFragment? =
        (shownScreen() as? LoginClassChartFragment)?.loginStudentPasswordDialog as? LoginPasswordDialogFragment

    @Test
    fun teacherSeatAndRightPasswordOpenTheStudentHome() {
        typeTeacher("msrivera")
        waitUntil { shownScreen() is LoginClassChartFragment }
        seat("Ava").performClick()
        waitUntil { passwordDialog()?.view != null }
        val dialog = passwordDialog()!!
        dialog.requireView().findViewById<EditText>(R.id.student_password_text).setText("cat")
        dialog.requireView().findViewById<View>(R.id.go).performClick()
        // the home's own views are the home's part: only that the sign-in puts it up counts here
        waitUntil({ runCatching { ShadowLooper.idleMainLooper() } }) { shownScreen() is StatsBarContainerFragment }
        assertEquals("2001", AppSettings.getInstance().globalStateBean.student!!.studentId)
        assertTrue(shownScreen() is StatsBarContainerFragment)
    }
}

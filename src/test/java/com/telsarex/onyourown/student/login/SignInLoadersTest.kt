/*
 * Drives the sign-in loaders directly, without the screens. Each helper starts one request on the
 * hosted fragment's LoaderManager, then blocks in next() until a listener puts its outcome into
 * results. Both listeners share that one queue and add either the bean they got or the exception,
 * so each test casts a helper's return to whatever it expects. startServer must run first, so the
 * fragment is attached to a set-up activity before any loader is asked for. The seat and password
 * test loads the class chart before it picks a seat.
 */
package com.telsarex.onyourown.student.login

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.application.LazApplication
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.lazlibrary.task.TaskRunner
import com.telsarex.onyourown.R
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown.core.beans.ClassChartBean
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.core.beans.TeacherBean
import com.telsarex.onyourown.core.setting.AppSettings
import com.telsarex.onyourown.student.StandInProcess
import com.telsarex.onyourown.student.login.classchart.taskloader.LoginStudentTaskLoader
import com.telsarex.onyourown.student.login.classchart.taskloader.LoginStudentWithPassTaskLoader
import com.telsarex.onyourown.student.login.main.taskloader.LoginClassChartRequester
import com.telsarex.onyourown.student.login.main.taskloader.LoginClassChartTaskLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The first screen's sign-in requests as the screens make them (the class-chart requester, the
 * student loaders on task_student_login and task_student_login_with_password), against the
 * stand-in server on the "local" instance.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LazApplication::class)
class SignInLoadersTest {
    /**
     * A new server for each test, stopped again in stopServer.
     */
    private lateinit var server: StandInProcess
    /**
     * Owns the LoaderManager that every request runs on. It is added with commitNow, so it is
     * attached before any helper asks for its loaders.
     */
    private lateinit var fragment: LazBaseFragment

    /**
     * Outcomes in arrival order: each listener call appends one entry and next() takes the oldest.
     * Calls in a row therefore see replies in the order they were delivered.
     */
    private val results = mutableListOf<Any?>()

    /**
     * isNewTeacher always answers true and addTeacher ignores its argument. Any teacher found in
     * AppSettings afterwards was stored without this listener doing anything.
     */
    private val classChartListener = object : LoginClassChartTaskLoader.LoginClassChartTaskListenerInterface {
        override fun isNewTeacher(userName: String?) = true
        override fun addTeacher(teacher: TeacherBean?) {}
        override fun onLoginClassChartResponse(classChartBean: ClassChartBean?, e: Exception?) {
            // The chart when there is one, otherwise the exception.
            results.add(classChartBean ?: e)
        }
    }

    /**
     * Feeds the same queue as the chart listener, for both the seat loader and the password
     * loader.
     */
    private val studentListener = object : LoginStudentTaskLoader.LoginStudentTaskListenerInterface {
        override fun onLoginComplete(studentBean: StudentBean?, e: Exception?) {
            results.add(studentBean ?: e)
        }
    }

    @Before
    fun startServer() {
        server = StandInProcess()
        // setup() takes the activity through create, start and resume, so the fragment added next
        // has a running host.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = LazBaseFragment()
        // commitNow runs the transaction at once, so the fragment is attached before the test body
        // starts.
        activity.supportFragmentManager.beginTransaction().add(fragment, "host").commitNow()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * Waits until at least one outcome is queued, then removes and returns the oldest.
     */
    private fun next(): Any? {
        waitUntil { results.isNotEmpty() }
        return results.removeAt(0)
    }

    private fun loadClassChart(username: String): Any? {
        // Each call builds a new loader around the same listener, so every chart load reports into
        // the shared queue.
        LoginClassChartRequester.makeLoginRequest(fragment, LoginClassChartTaskLoader(classChartListener), username, "")
        return next()
    }

    private fun pickSeat(studentId: String, name: String): Any? {
        val loader = LoginStudentTaskLoader(studentListener)
        // The same loader object fills both loader arguments. The seat's studentId and
        // classChartName travel in a Bundle under those keys.
        TaskRunner.execute(R.integer.task_student_login, 0, null, LoaderManager.getInstance(fragment), loader, loader, false,
            Bundle().apply { putString("studentId", studentId); putString("classChartName", name) })
        return next()
    }

    private fun sendPassword(password: String): Any? {
        val loader = LoginStudentWithPassTaskLoader(studentListener)
        // The seat name is fixed to "Ava", so this helper only sends passwords for that one seat.
        TaskRunner.execute(R.integer.task_student_login_with_password, 0, null, LoaderManager.getInstance(fragment), loader, loader, false,
            Bundle().apply { putString("studentPassword", password); putString("classChartName", "Ava") })
        return next()
    }

    @Test
    fun classChartListsTheStudentsAndRemembersTheTeacher() {
        val chart = loadClassChart("msrivera") as ClassChartBean
        // The order is checked exactly, including the entry with no name at index 2.
        assertEquals(listOf("Ava", "Ben", "", "Cleo", "Dan"), chart.students.map { it.classChartName })
        assertEquals("msrivera", chart.teacher.userName)
        // One chart load leaves exactly one remembered teacher, even though the listener's
        // addTeacher does nothing.
        assertEquals(listOf("msrivera"), AppSettings.getInstance().lastTeacherList.map { it.userName })
    }

    @Test
    fun seatAsksForThePasswordWhichIsCheckedAgainstTheSeedData() {
        loadClassChart("msrivera")
        // The seat does not sign the student in. It answers with a requirePassword of "text", so a
        // password must be sent next.
        assertEquals("text", (pickSeat("2001", "Ava") as StudentBean).requirePassword)

        // A refused password arrives through the same listener as a LazJsonException instead of a
        // bean. Its mFromErrorTag flag is set, and its message is the server's text.
        val wrong = sendPassword("dog") as LazException.LazJsonException
        assertTrue(wrong.mFromErrorTag)
        assertEquals("That password isn't right. Try again.", wrong.message)
        // what follows a # is the password's too: "cat#1" is not Ava's "cat"
        assertEquals("That password isn't right. Try again.", (sendPassword("cat#1") as LazException.LazJsonException).message)

        // The right password returns the bean itself, with requirePassword cleared.
        val student = sendPassword("cat") as StudentBean
        assertEquals("2001", student.studentId)
        assertNull(student.requirePassword)
        assertEquals("Ava", student.screenName)
    }
}

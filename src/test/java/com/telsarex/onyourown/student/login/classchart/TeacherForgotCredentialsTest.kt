/*
 * Opens the teacher-mode login from the class chart's options menu and follows its forgot-username
 * link. The menu item is passed straight to onOptionsItemSelected as a RoboMenuItem. The main
 * looper is then idled, so the host fragment and its dialog exist before the test looks them up.
 */
package com.telsarex.onyourown.student.login.classchart

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import com.telsarex.onyourown.R
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown.student.login.SignInScreens
import com.telsarex.onyourown.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLooper

/**
 * The class chart's teacher-mode sign-in offers the forgot username/password pages the server names
 * (fetched when the first screen opens); a link opens its page.
 */
@RunWith(RobolectricTestRunner::class)
class TeacherForgotCredentialsTest {
    /**
     * A field initializer, so each test method gets a new app with cleared settings.
     */
    private val app = SignInScreens()

    @After
    fun stop() = app.stop()

    @Test
    fun forgotUsernameLinkOpensTheServersPage() {
        app.typeTeacher("msrivera")
        waitUntil { app.shownScreen() is LoginClassChartFragment }
        app.shownScreen()!!.onOptionsItemSelected(RoboMenuItem(R.id.login_class_chart_teacher_mode))
        ShadowLooper.idleMainLooper()
        val host = app.activity.supportFragmentManager.findFragmentByTag("teacher_login_host")!!
        // The dialog is the host's first child fragment. Its views are reached through the Dialog,
        // not through the fragment's view.
        val dialog = (host.childFragmentManager.fragments.first() as DialogFragment).dialog!!
        val link = dialog.findViewById<View>(R.id.forgot_username_button)
        assertEquals(View.VISIBLE, link.visibility)
        tap(link)
        // The tap is checked through the next activity the shadow recorded as started.
        val page = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        // Only the end of the address is compared.
        assertTrue(page.dataString!!.endsWith("/main/Login/action/forgot_username"))
    }
}

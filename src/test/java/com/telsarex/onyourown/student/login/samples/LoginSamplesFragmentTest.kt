package com.telsarex.onyourown.student.login.samples

import androidx.recyclerview.widget.RecyclerView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.student.login.SignInScreens
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The first screen's samples button opens the sample books a guest can look at. */
@RunWith(RobolectricTestRunner::class)
class LoginSamplesFragmentTest {
    private val app = SignInScreens()

    @After
    fun stop() = app.stop()

    @Test
    fun samplesButtonListsTheSampleBooks() {
        app.activity.findViewById<android.view.View>(R.id.login_main_samples).performClick()
        app.waitUntil { app.shownScreen() is LoginSamplesFragment }
        val list = app.activity.findViewById<RecyclerView>(R.id.samples_recycler_view)
        app.waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertTrue(list.adapter!!.itemCount > 0)
    }
}

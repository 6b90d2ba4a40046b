package com.telsarex.onyourown.student.login.samples

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.telsarex.onyourown.R
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown._legacy.book.BookFragment
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData
import com.telsarex.onyourown.student.login.SignInScreens
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The first screen's samples button lists the sample books a guest can look at; a tapped one opens as a sample. */
@RunWith(RobolectricTestRunner::class)
class LoginSamplesFragmentTest {
    private val app = SignInScreens()

    @After
    fun stop() = app.stop()

    @Test
    fun aTappedSampleOpensInTheBookScreen() {
        app.activity.findViewById<android.view.View>(R.id.login_main_samples).performClick()
        waitUntil { app.shownScreen() is LoginSamplesFragment }
        assertEquals(app.activity.getString(R.string.screen_title_samples), app.activity.supportActionBar!!.title.toString())
        val list = app.activity.findViewById<RecyclerView>(R.id.samples_recycler_view)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        app.layOut(list).getChildAt(0).performClick()
        waitUntil { app.shownScreen() is BookFragment }
        assertTrue((app.shownScreen() as BookFragment).isSample)
        val pager = app.activity.findViewById<ViewPager>(R.id.bookPager)
        waitUntil { (pager.adapter?.count ?: 0) > 0 }
        // the book's three pages and the end page
        assertEquals(4, pager.adapter!!.count)
        // read to its end: the reward page, and Back from it to the samples
        repeat(3) { pager.setCurrentItem(pager.currentItem + 1, false); waitUntil { true } }
        waitUntil { app.shownScreen() is RewardPageFragment }
        // its activity buttons show each activity's icon
        val activities = app.shownScreen()!!.requireArguments().getParcelable<RewardPageData>("rewardPageData")!!.activityViewData.itemList
        assertTrue(activities.isNotEmpty() && activities.none { it.activityIcon == ResourceActivity.ActivityIcon.NONE })
        app.activity.onBackPressed()
        waitUntil { app.shownScreen() is LoginSamplesFragment }
        assertTrue("${app.shownScreen()}", app.shownScreen() is LoginSamplesFragment)
    }
}

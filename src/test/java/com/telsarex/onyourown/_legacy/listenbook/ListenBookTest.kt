package com.telsarex.onyourown._legacy.listenbook

import androidx.viewpager.widget.ViewPager
import com.telsarex.onyourown.R
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageMainViewData
import com.telsarex.onyourown.student.booklist.BookActivities
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment
import androidx.lifecycle.ViewModelProvider
import com.telsarex.onyourown._legacy.quiz.QuizFragment
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageIntent
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Listening to a book from its activity list, with its word data from the stand-in, to the reward page and its next activity. */
@RunWith(RobolectricTestRunner::class)
class ListenBookTest {
    private val app = SignedInApp()

    @After
    fun stop() = app.stop()

    @Test
    fun listensToTheBookSeesTheStarsEarnedAndGoesOnToTheQuiz() {
        val screen = BookActivities.open(app, "301", "listen")
        assertTrue("$screen", screen is ListenBookFragment)
        val pager = app.activity.findViewById<ViewPager>(R.id.bookPager)
        waitUntil { (pager.adapter?.count ?: 0) > 0 }
        while (pager.currentItem < pager.adapter!!.count - 1) {
            pager.setCurrentItem(pager.currentItem + 1, false)
            BookActivities.idle()
        }
        waitUntil { app.shownScreen() is RewardPageFragment }
        val reward = app.shownScreen()!!.requireArguments().getParcelable<RewardPageData>("rewardPageData")!!.mainViewData
        assertEquals(5, (reward as RewardPageMainViewData.Reward).rewardMessageData.starsEarned)
        // the reward page's next activity
        ViewModelProvider(app.shownScreen()!!)[RewardPageViewModel::class.java].dispatchIntent(RewardPageIntent.OnActivityClicked(ResourceActivity.ActivityType.QUIZ))
        waitUntil { app.shownScreen() is QuizFragment }
    }
}

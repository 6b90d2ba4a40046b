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
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.telsarex.onyourown._legacy.book.BookImageFragment
import com.telsarex.onyourown.AppStart
import com.telsarex.onyourown.rectInWindow
import java.io.File
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.fakes.RoboMenuItem
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

    /** The student pauses while the page's audio still loads: once loaded it stays silent and lets the screen sleep. */
    @Test
    fun pausedWhileThePageLoadsTheBookStaysSilent() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(6000, 20_000) }
        val book = BookActivities.open(app, "301", "listen") as ListenBookFragment
        // the page asks for its audio, which keeps the screen on while it loads
        waitUntil { book.view?.keepScreenOn == true }
        book.onOptionsItemSelected(RoboMenuItem(R.id.action_playpause))
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS)
        assertNull(book.mLastWordHighlighted)
        assertFalse(book.requireView().keepScreenOn)
    }

    /** Pages 2 and 3, loaded beside the shown page: as the book reads them aloud, the spoken word's box sits on that word on the screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theSpokenWordsBoxSitsOnItsWordOnTheLaterPages() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(6000, 0) }
        val book = BookActivities.open(app, "301", "listen") as ListenBookFragment
        val pager = app.activity.findViewById<ViewPager>(R.id.bookPager)
        waitUntil { book.listenBook != null && (pager.adapter?.count ?: 0) > 2 }
        for (pane in 1..2) {
            pager.setCurrentItem(pane, false)
            val words = book.listenBook.pages[book.book.getPageNumberKeyFromIndex(pane, true, book.listenBook)]!!.sections.flatMap { it.phrases }.flatMap { it.words }
            waitUntil { book.mLastWordHighlighted in words }
            BookActivities.idle()
            val picture = (book.childFragmentManager.fragments.filterIsInstance<BookImageFragment>().first { it.requireArguments().getInt("pane") == pane }
                .requireView().findViewWithTag<View>("page_image").parent as ViewGroup).getChildAt(0) as ImageView
            // where the page's picture shows the word (the stand-in prints it at its place in the word data)
            val word = RectF(book.mLastWordHighlighted.rectF).also { picture.imageMatrix.mapRect(it) }
            rectInWindow(picture).let { word.offset(it.left.toFloat(), it.top.toFloat()) }
            val screen = AppStart.screenshot(app.activity, File("target/listening/page-${pane + 1}.png")).inputStream().use { BitmapFactory.decodeStream(it) }
            // the box's yellow across the word's middle, between and around its letters
            val yellow = (word.left.toInt() until word.right.toInt()).count { x -> screen.getPixel(x, word.centerY().toInt()).let { Color.red(it) > 200 && Color.blue(it) < 230 } }
            assertTrue("page ${pane + 1}: $yellow of ${word.width()} px yellow at $word", yellow > word.width() / 2)
        }
    }
}

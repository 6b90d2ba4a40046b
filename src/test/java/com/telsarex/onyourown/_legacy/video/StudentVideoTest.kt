package com.telsarex.onyourown._legacy.video

import android.graphics.Rect
import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import com.telsarex.lazlibrary.application.LazApplication
import com.telsarex.onyourown.R
import com.telsarex.onyourown.student.activitydone.ActivityDoneFragment2
import com.telsarex.onyourown.student.booklist.BookActivities
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.rectInWindow
import com.telsarex.onyourown.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File

/** Watching a book's video with its subtitles, to the activity-done screen. */
@RunWith(RobolectricTestRunner::class)
class StudentVideoTest {
    private val app = SignedInApp()

    @After
    fun stop() = app.stop()

    @Test
    fun watchesTheVideoWithSubtitlesToTheEnd() {
        assertTrue(BookActivities.open(app, "301", "watch") is StudentVideoFragment)
        val video = app.activity.findViewById<VideoView>(R.id.video_view)
        waitUntil { shadowOf(video).videoURIString != null }
        assertTrue(shadowOf(video).videoURIString.endsWith("/content/video/301.mp4"))
        val subtitles = File(LazApplication.getAppContext().filesDir, "subtitles/subtitles.vtt")
        assertTrue(subtitles.readText().contains("The dog is big."))
        shadowOf(video).onCompletionListener.onCompletion(null)
        waitUntil { app.shownScreen() is ActivityDoneFragment2 }
        waitUntil { app.activity.findViewById<TextView>(R.id.activity_done_2_activity_done_star_count)?.text.toString() == "+3" }
        // the book's activity buttons stand in a row across the screen's middle
        val row = app.activity.findViewById<ViewGroup>(R.id.activity_done_2_activities_container)
        assertEquals(row.rootView.width - row.width, 2 * rectInWindow(row).left)
    }

    @Test
    fun aVideoReadyOnlyAfterBackLeavesTheAppRunning() {
        BookActivities.open(app, "301", "watch")
        val video = app.activity.findViewById<VideoView>(R.id.video_view)
        waitUntil { shadowOf(video).videoURIString != null }
        val prepared = shadowOf(video).onPreparedListener
        app.activity.onBackPressed()
        waitUntil { app.shownScreen() !is StudentVideoFragment }
        prepared.onPrepared(MediaPlayer())
    }

    @Test
    fun theVideoStartsThoughACollectionRunsWhileItsSubtitlesDownload() {
        // the subtitles download waits until a garbage collection has run
        val downloads = mutableListOf<Runnable>()
        ShadowPausedAsyncTask.overrideExecutor { downloads.add(it) }
        BookActivities.open(app, "301", "watch")
        waitUntil { downloads.isNotEmpty() }
        System.gc()
        downloads.forEach { it.run() }
        val video = app.activity.findViewById<VideoView>(R.id.video_view)
        waitUntil { shadowOf(video).videoURIString != null }
    }

    /**
     * The badge the first video earns (the seed's "First Video") goes from the done screen to the
     * activity's banner, its title on the banner's card. The banner's own 8-second timer removes it
     * while the done screen's animations run the looper's clock, so it is caught as it is added.
     */
    @Test
    fun theBadgeTheVideoEarnsShowsOnItsBannerCard() {
        val banners = mutableListOf<View>()
        val shownAt = mutableListOf<Rect>()
        app.activity.findViewById<ViewGroup>(R.id.badge_earned_holder).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View) {
                banners.add(child)
                child.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> shownAt.add(rectInWindow(v.findViewById(R.id.badge_earned_base))) }
            }
            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
        BookActivities.open(app, "301", "watch")
        val video = app.activity.findViewById<VideoView>(R.id.video_view)
        waitUntil { shadowOf(video).videoURIString != null }
        shadowOf(video).onCompletionListener.onCompletion(null)
        waitUntil { app.shownScreen() is ActivityDoneFragment2 && shownAt.any { !it.isEmpty } }
        val card = banners.single().findViewById<ViewGroup>(R.id.badge_earned_base)
        assertEquals("First Video", card.findViewById<TextView>(R.id.badge_earned_title)?.text?.toString())
        // grown in, the card leaves the done screen's "Great job!" header in sight
        val header = app.activity.findViewById<TextView>(R.id.activity_done_2_banner_message)
        assertTrue(shownAt.none { Rect.intersects(it, rectInWindow(header)) })
    }
}

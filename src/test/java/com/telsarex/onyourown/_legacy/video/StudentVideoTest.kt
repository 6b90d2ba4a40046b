package com.telsarex.onyourown._legacy.video

import android.widget.TextView
import android.widget.VideoView
import com.telsarex.lazlibrary.application.LazApplication
import com.telsarex.onyourown.R
import com.telsarex.onyourown.student.activitydone.ActivityDoneFragment2
import com.telsarex.onyourown.student.booklist.BookActivities
import com.telsarex.onyourown.SignedInApp
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        BookActivities.idleUntil(app) { shadowOf(video).videoURIString != null }
        assertTrue(shadowOf(video).videoURIString.endsWith("/content/video/301.mp4"))
        val subtitles = File(LazApplication.getAppContext().filesDir, "subtitles/subtitles.vtt")
        assertTrue(subtitles.readText().contains("The dog is big."))
        shadowOf(video).onCompletionListener.onCompletion(null)
        BookActivities.idleUntil(app) { app.shownScreen() is ActivityDoneFragment2 }
        BookActivities.idleUntil(app) { app.activity.findViewById<TextView>(R.id.activity_done_2_activity_done_star_count)?.text.toString() == "+3" }
    }
}

package com.telsarex.onyourown.student.headsprout

import android.view.View
import android.widget.TextView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown.student.activitydone.ActivityDoneFragment2
import com.telsarex.onyourown.student.activitydone.ActivityDoneResultsBean
import com.telsarex.onyourown.student.headsprout.segmentplayer.HeadsproutWebFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Ava's episode (two segments, stand-in server) from the reward screen that leads to it: each
 * segment is downloaded and shown in the segment player, its page reports it done through the
 * LazSegmentConnector bridge, and after the last one the episode's reward shows.
 */
@RunWith(RobolectricTestRunner::class)
class EpisodeTest {
  private val app = SignedInApp()

  @After
  fun stop() = app.stop()

  private fun shownPage(): String =
    HeadsproutWebFragment.webView?.url?.let { File(it.removePrefix("file:///")) }?.takeIf { it.exists() }?.readText() ?: ""

  /** What the page's Done button does: report the segment's progress to the app. */
  private fun pressDone(segment: Int) {
    val connector = shadowOf(HeadsproutWebFragment.webView).getJavascriptInterface("LazSegmentConnector")
    connector.javaClass.getMethod("recordProgress", String::class.java).apply { isAccessible = true }
      .invoke(connector, "score=100&segment=$segment")
  }

  @Test
  fun episodePlaysToItsReward() {
    val results = ActivityDoneResultsBean().apply {
      nextViewType = "headsprout_episode"
      actionMessage = "Play your episode"
      robotInstruction = "Next comes an episode."
    }
    app.activity.rootFragmentManager.beginTransaction()
      .replace(R.id.root_fragment_holder, ActivityDoneFragment2.newInstance(results, true, false, false, "Episodes")).commit()
    ShadowLooper.idleMainLooper()
    app.activity.findViewById<View>(R.id.activity_done_2_action_button).performClick()

    waitUntil { shownPage().contains("Segment 1") }
    // the segment's page loads from its files, and its script reaches no other origin
    assertEquals(false, HeadsproutWebFragment.webView!!.settings.allowUniversalAccessFromFileURLs)
    assertEquals(HeadsproutEpisodeWrapperFragment::class.java, app.shownScreen()!!.javaClass)
    pressDone(1)
    waitUntil { shownPage().contains("Segment 2") }
    pressDone(2)
    waitUntil { app.shownScreen() is ActivityDoneFragment2 }
    assertEquals("You finished Episode 1: Sounds.", app.activity.findViewById<TextView>(R.id.activity_done_2_robot_instruction).text.toString())
    assertEquals("You earned 10 stars!", app.activity.findViewById<TextView>(R.id.activity_done_2_action_button).text.toString())
  }
}

package com.telsarex.onyourown.student.vocab

import android.webkit.WebView
import com.telsarex.onyourown.student.booklist.BookActivities
import com.telsarex.onyourown.student.booklist.SignedInApp
import com.telsarex.onyourown.student.science.WebActivityConnector
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A book's vocabulary practice game (book 602 of the stand-in): the game's page loads, reports its
 * results through the LazAndroidConnector bridge, and the reward page follows with the game's stars.
 */
@RunWith(RobolectricTestRunner::class)
class VocabGameTest {
  private val app = SignedInApp()

  @After
  fun stop() = app.stop()

  @Test
  fun practiceGameEndsOnItsRewardPage() {
    val game = BookActivities.open(app, "602", "vsc_game_practice", "F") as VocabGameWrapperFragment
    val page = game.requireView() as WebView
    assertTrue(page.url!!.endsWith("/content/vocab/602/index.html"))
    val connector = shadowOf(page).getJavascriptInterface(WebActivityConnector.JS_NAME) as WebActivityConnector
    connector.recordActivityComplete("correct=5&total=6")
    BookActivities.idleUntil(app) { app.shownScreen() is RewardPageFragment }
    assertEquals(122, app.student.availableStars)
  }
}

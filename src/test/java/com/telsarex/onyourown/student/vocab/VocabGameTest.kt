/*
 * Each test opens a book activity through the BookActivities helpers on a signed-in app, then
 * checks which screen follows and, for the game, the stars paid.
 */
package com.telsarex.onyourown.student.vocab

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.student.booklist.BookActivitySelectionFragment
import com.telsarex.onyourown.student.booklist.VocabAssessmentAlertDialogFragment
import com.telsarex.onyourown.student.booklist.BookActivities
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.waitUntil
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
 * results through the LazAndroidConnector bridge, and the reward page follows with the game's stars;
 * a locked vocabulary assessment (book 603) shows its alert instead of opening.
 */
@RunWith(RobolectricTestRunner::class)
class VocabGameTest {
  private val app = SignedInApp()

  @After
  fun stop() = app.stop()

  @Test
  fun practiceGameEndsOnItsRewardPage() {
    val game = BookActivities.open(app, "602", "vsc_game_practice", "F") as VocabGameWrapperFragment
    // The game fragment's root view is the WebView itself; the cast throws if it is anything else.
    val page = game.requireView() as WebView
    assertTrue(page.url!!.endsWith("/content/vocab/602/index.html"))
    // Robolectric's shadow returns the object registered under JS_NAME, and calling it directly
    // does what the page's script would do at its end.
    val connector = shadowOf(page).getJavascriptInterface(WebActivityConnector.JS_NAME) as WebActivityConnector
    connector.recordActivityComplete("correct=5&total=6")
    // Completion is handled asynchronously, so the test polls for the reward page.
    waitUntil { app.shownScreen() is RewardPageFragment }
    assertEquals(122, app.student.availableStars)
  }

  @Test
  fun lockedAssessmentShowsItsAlert() {
    val (book, list) = BookActivities.book("603", "F")
    val selection = BookActivitySelectionFragment.newInstance(book, list.metaDataBean, 0)
    app.activity.rootFragmentManager.beginTransaction().replace(R.id.root_fragment_holder, selection).commitNow()
    val rows = app.activity.findViewById<RecyclerView>(R.id.book_activity_selection_recycler_view)
    // Robolectric does no real layout, so the list is measured with unspecified specs and laid out
    // at 1000 by 2000 pixels. This creates the row view holders that the lookup below needs.
    rows.measure(0, 0)
    rows.layout(0, 0, 1000, 2000)
    // The row position is the key's index in activityBeanMap, which assumes the adapter lists
    // activities in the map's order.
    rows.findViewHolderForAdapterPosition(book.activityBeanMap.keys.indexOf("vsc_game_assessment"))!!.itemView.performClick()
    BookActivities.idle()
    assertTrue(selection.childFragmentManager.findFragmentByTag("vocabAssessmentAlertDialog") is VocabAssessmentAlertDialogFragment)
    // Identity check: the alert is a child dialog, and the selection screen stays shown.
    assertTrue(app.shownScreen() === selection)
  }
}

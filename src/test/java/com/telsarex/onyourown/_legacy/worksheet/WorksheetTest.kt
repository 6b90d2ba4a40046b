/*
 * openWorksheet opens a book's worksheet pack and lays out its list by hand. It clicks the first
 * item and waits for the web view to load that worksheet's HTML. It then plays the page's part by
 * calling mobileWorksheet on the LazAndroidConnector bridge, and waits until the app answers by
 * loading a javascript:worksheetMobile.loadData URL. The tests read the worksheet's title from
 * that URL, then report completion through the same bridge or go back to the pack.
 */
package com.telsarex.onyourown._legacy.worksheet

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageMainViewData
import com.telsarex.onyourown.student.booklist.BookActivities
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown.apart
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A book's worksheet: its pack, its page in the web view, the page's completion through the LazAndroidConnector bridge. */
@RunWith(RobolectricTestRunner::class)
class WorksheetTest {
    private val app = SignedInApp()

    @After
    fun stop() = app.stop()

    /** Opens the book's worksheet from its pack; the page, once loaded, asks for its worksheet by its callback's name. */
    private fun openWorksheet(kidsBookNum: String, worksheet: String): WebView {
        assertTrue(BookActivities.open(app, kidsBookNum, "worksheet") is WorksheetPackFragment)
        val items = app.activity.findViewById<RecyclerView>(R.id.worksheet_pack_recycler_view)
        // The recycler is given a 1000 by 2000 layout. Without it no view holder is bound and
        // findViewHolderForAdapterPosition(0) returns null.
        items.measure(0, 0); items.layout(0, 0, 1000, 2000)
        val item = items.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(apart(item.findViewById(R.id.worksheet_pack_item_image), item.findViewById(R.id.worksheet_pack_item_description)))
        item.performClick()
        waitUntil { app.shownScreen() is WorksheetItemWrapperFragment }
        val holder = app.activity.findViewById<android.view.ViewGroup>(R.id.worksheet_web_fragment_holder)
        // The web view is added to the holder after the screen appears. The wait covers both
        // adding it and its first load.
        waitUntil { holder.childCount > 0 && shadowOf(holder.getChildAt(0) as WebView).lastLoadedUrl != null }
        val page = holder.getChildAt(0) as WebView
        assertTrue(shadowOf(page).lastLoadedUrl.endsWith("/content/worksheets/$worksheet.html"))
        bridge(page).mobileWorksheet("cb1", "0")
        // The data reaches the page as a javascript: URL, so the last loaded URL holds the
        // worksheet's content, title included.
        waitUntil { shadowOf(page).lastLoadedUrl.startsWith("javascript:worksheetMobile.loadData(") }
        return page
    }

    /**
     * The interface is fetched by the name the page's script calls, LazAndroidConnector, so calls
     * on it go down the same path as calls from the page.
     */
    private fun bridge(page: WebView) = shadowOf(page).getJavascriptInterface("LazAndroidConnector") as WorksheetItemJavascriptInterface

    @Test
    fun doesTheWorksheetAndSeesTheReward() {
        val page = openWorksheet("301", "3015")
        assertTrue(shadowOf(page).lastLoadedUrl.contains("The Big Dog"))
        val bridge = bridge(page)
        // the page, done, reports the activity complete
        bridge.recordActivityComplete("3015")
        waitUntil { app.shownScreen() is RewardPageFragment }
        val reward = app.shownScreen()!!.requireArguments().getParcelable<RewardPageData>("rewardPageData")!!.mainViewData
        // A completion reported through the bridge earns 5 stars, the same count the loader test
        // gets from recordWorksheetComplete.
        assertEquals(5, (reward as RewardPageMainViewData.Reward).rewardMessageData.starsEarned)
    }

    @Test
    fun anotherBooksWorksheetLoadsThatWorksheet() {
        // The Big Dog's worksheet, the first the student hasn't done, is not the one opened
        assertTrue(shadowOf(openWorksheet("302", "3025")).lastLoadedUrl.contains("At the Pond"))
        // Back from the worksheet returns to its pack, not to the activity list.
        app.activity.onBackPressed()
        waitUntil { app.shownScreen() is WorksheetPackFragment }
    }
}

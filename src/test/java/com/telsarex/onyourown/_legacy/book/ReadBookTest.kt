/*
 * Each test gets a SignedInApp: a new server, the app launched on it, and Ava signed in. JUnit
 * makes a new instance of the class for each test, so this setup runs once per test. The tests
 * open book 301 through BookActivities.open, then drive its ViewPager, its recorder and its word
 * overlay. They check the results through the reward page's arguments, the student's stars, the
 * server's answers and the view models found by fragment tag. The app loads in the background, so
 * every check waits with waitUntil, which runs the looper until the condition holds.
 */
package com.telsarex.onyourown._legacy.book

import androidx.viewpager.widget.ViewPager
import com.telsarex.onyourown.R
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageMainViewData
import com.telsarex.onyourown.student.booklist.BookActivities
import com.telsarex.onyourown.student.booklist.BookActivitySelectionFragment
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.view.children
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.telsarex.lazlibrary.net.HttpRequester
import com.telsarex.lazlibrary.net.HttpUtil
import org.robolectric.fakes.RoboMenuItem
import android.Manifest
import androidx.lifecycle.ViewModelProvider
import com.telsarex.onyourown.ui.student.audio.bookrecorder.BookRecorderIntent
import com.telsarex.onyourown.ui.student.audio.bookrecorder.BookRecorderViewModel
import java.io.File
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.ui.student.vocabcard.VocabCardViewModel
import com.telsarex.onyourown.ui.student.wordjournal.WordJournalViewModel
import android.view.MotionEvent
import android.widget.TextView
import com.telsarex.onyourown._legacy.beans.ListenBookPageBean
import com.telsarex.onyourown.AppStart
import com.telsarex.onyourown.andBelow
import com.telsarex.onyourown.composeNodes
import com.telsarex.onyourown.rectInWindow
import com.telsarex.onyourown.tap
import com.telsarex.onyourown.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Reading a book from its activity list, page by page to its end, and the reward page after. */
@RunWith(RobolectricTestRunner::class)
class ReadBookTest {
    /**
     * Built in the property initializer, so each test gets its own server and sign-in.
     */
    private val app = SignedInApp()

    /**
     * Settles the background loads, clears the signed-in student and stops the server, so nothing
     * carries over into the next test.
     */
    @After
    fun stop() = app.stop()

    /** Opens The Big Dog to read and turns its pages, spending the given time on each (the book times it by the clock). */
    private fun readToTheEnd(millisAPage: Long): RewardPageData {
        assertTrue(BookActivities.open(app, "301", "read") is BookFragment)
        val pager = app.activity.findViewById<ViewPager>(R.id.bookPager)
        // The adapter's count stays 0 until the book's pages have loaded.
        waitUntil { (pager.adapter?.count ?: 0) > 0 }
        // The loop stops on the last page, count - 1, so with 5 pages it turns 4 times and sleeps
        // 4 × millisAPage in all: 4.4 s at 1100 ms a page.
        while (pager.currentItem < pager.adapter!!.count - 1) {
            Thread.sleep(millisAPage)
            // With smoothScroll false the page changes at once, with no scroll animation to run.
            pager.setCurrentItem(pager.currentItem + 1, false)
            BookActivities.idle()
        }
        // Reaching the last page is what puts up the reward page.
        waitUntil { app.shownScreen() is RewardPageFragment }
        // The page data travels in the fragment's arguments under the key "rewardPageData".
        return app.shownScreen()!!.requireArguments().getParcelable("rewardPageData")!!
    }

    @Test
    fun readsTheBookToItsEndAndSeesTheStarsEarned() {
        // At 1100 ms a page the reward is 5 stars; at 0 ms (aBookReadTooFastEarnsNoStars) the
        // reward page shows a RobotInstruction instead.
        val reward = readToTheEnd(1100).mainViewData as RewardPageMainViewData.Reward
        assertEquals(5, reward.rewardMessageData.starsEarned)
        // the reward page's message shows that number
        waitUntil { shownTexts("rewardMessage").isNotEmpty() }
        // The \b on each side matches 5 only as a whole number, so 15 or 50 would not pass; the
        // joined texts serve as the failure message.
        assertTrue(shownTexts("rewardMessage").joinToString(), Regex("\\b5\\b").containsMatchIn(shownTexts("rewardMessage").joinToString()))
    }

    /** The texts inside the Compose node tagged [tag] on the screen. */
    private fun shownTexts(tag: String): List<String> = composeNodes(app.activity.window.decorView)
        .filter { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.flatMap { it.andBelow() }
        .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    @Test
    fun backFromTheRewardPageLeadsToTheBooksActivitiesThenHome() {
        // Whatever screen the sign-in put up is recorded here and counts as home.
        val home = app.shownScreen()!!.javaClass
        readToTheEnd(0)
        // Back goes from the reward page to the book's activity list, and a second Back goes home.
        app.activity.onBackPressed()
        waitUntil { app.shownScreen() is BookActivitySelectionFragment }
        app.activity.onBackPressed()
        waitUntil { home.isInstance(app.shownScreen()) }
    }

    @Test
    fun aBookReadTooFastEarnsNoStars() {
        assertTrue(readToTheEnd(0).mainViewData is RewardPageMainViewData.RobotInstruction)
    }

    @Test
    fun aNoteWrittenOnAPageIsKeptForThatPage() {
        val book = BookActivities.open(app, "301", "read") as BookFragment
        val pager = app.activity.findViewById<ViewPager>(R.id.bookPager)
        // Needs at least two pages, because the note goes on pager item 1.
        waitUntil { (pager.adapter?.count ?: 0) > 1 }
        pager.setCurrentItem(1, false)
        BookActivities.idle()
        // The RoboMenuItem is passed to the handler directly, so no menu has to be inflated or
        // shown.
        book.onOptionsItemSelected(RoboMenuItem(R.id.action_notes))
        // The dialog has two panes, and either one loading is enough to go on.
        waitUntil { (book.childFragmentManager.findFragmentByTag("booknotes") as? BookNotesDialogFragment)?.let { it.isPaneLoaded(true) || it.isPaneLoaded(false) } == true }
        val notes = book.childFragmentManager.findFragmentByTag("booknotes") as BookNotesDialogFragment
        // Lists the dialog's views level by level: the root, then its children, then theirs, until
        // a level has no children and ifEmpty ends the sequence.
        val text = (notes.requireView() as ViewGroup).let { root -> generateSequence(listOf<View>(root)) { views -> views.flatMap { (it as? ViewGroup)?.children?.toList() ?: emptyList() }.ifEmpty { null } }.flatten() }
        text.filterIsInstance<EditText>().first { it.isEnabled }.setText("The dog runs fast.")
        // In that order the first Button found is the one that saves the note.
        text.filterIsInstance<Button>().first().performClick()
        waitUntil {
            // Asks the server itself until the note is there; pager item 1 is asked for as
            // book_page_number 2.
            HttpRequester.doRequestStringNew(null, null, "/main/MobileRequestService/action/get_book_note_by_page_number/book_page_number/2/resource_deployment_id/3011",
                true, false, HashMap(), HashMap(), null, null).contains("The dog runs fast.")
        }
    }

    @Test
    fun aPracticeRecordingIsUploadedAndEarnsStars() {
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val book = BookActivities.open(app, "301", "read") as BookFragment
        // The recorder fragment is added later, as the book sets itself up.
        waitUntil { book.childFragmentManager.findFragmentByTag("BookRecorder") != null }
        val recorder = ViewModelProvider(book.childFragmentManager.findFragmentByTag("BookRecorder")!!)[BookRecorderViewModel::class.java]
        // Reading the stars first makes the check relative: the recording must add 2.
        val stars = app.student.availableStars
        recorder.dispatchIntent(BookRecorderIntent.OnRecordButtonClicked)
        // Idling between record and stop lets the recorder start, so ShadowHostMediaRecorder has
        // opened its file before stop writes the recording's header into it.
        BookActivities.idle()
        recorder.dispatchIntent(BookRecorderIntent.OnStopRecordButtonClicked)
        recorder.dispatchIntent(BookRecorderIntent.OnUploadButtonClicked)
        waitUntil { recorder.state.value.recordingUploaded }
        // The stars may change after the upload ends, so they are waited for separately.
        waitUntil { app.student.availableStars == stars + 2 }
        // the seed's badge for a first recording, shown once in its banner
        waitUntil { app.activity.findViewById<TextView>(R.id.badge_earned_title)?.text?.toString() == "First Recording" }
        AppStart.screenshot(app.activity, File("target/reading/badge.png"))
    }

    @Test
    fun aBookMadeAgainFromItsSavedStateKeepsItsLevelData() {
        val book = BookActivities.open(app, "301", "read") as BookFragment
        // levelMetaDataBean is read with !! next, so the book must have loaded first.
        waitUntil { book.listenBook != null }
        val level = book.levelMetaDataBean!!.productArea
        // as after the process is killed in the background: a new screen from its arguments and its saved state
        val again = BookFragment().apply { arguments = book.arguments; setInitialSavedState(book.parentFragmentManager.saveFragmentInstanceState(book)) }
        // commitNow runs the transaction at once, so the new fragment's data can be read without
        // idling the looper.
        app.activity.rootFragmentManager.beginTransaction().replace(R.id.root_fragment_holder, again).commitNow()
        assertEquals(level, again.levelMetaDataBean?.productArea)
    }

    /** Taps the page where the word data places the word; the page's overlay selects it and shows its menu. */
    private fun tapWord(page: HighlightOverlay, words: ListenBookPageBean, word: String) {
        // Trailing periods are dropped, so "dog." matches "dog", and the first match in section,
        // phrase, word order wins. rectF is in the page image's coordinates.
        val box = words.sections.flatMap { it.phrases }.flatMap { it.words }.first { it.word.trimEnd('.') == word }.rectF
        // Turns image coordinates into the overlay's coordinates: a box centred at x 200, with
        // scale 2 and the image's left edge at 10, gives x = 200 / 2 + 10 = 110.
        val x = box.centerX() / page.imageViewScale + page.imageViewLeft
        val y = box.centerY() / page.imageViewScale + page.imageViewTop
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        // the overlay sets up its menu as it draws, and shows it laid out on the next frame
        repeat(2) {
            BookActivities.idle()
            AppStart.screenshot(app.activity, File("target/reading/tapped-$word.png"))
        }
    }

    @Test
    fun aTappedWordShowsItsVocabCardAndItsMenuPlaysHighlightsAndJournalsIt() {
        val book = BookActivities.open(app, "301", "read") as BookFragment
        val pager = app.activity.findViewById<ViewPager>(R.id.bookPager)
        waitUntil { book.listenBook != null && pager.findViewWithTag<View>("page_image") != null }
        val page = pager.findViewWithTag<View>("page_image").parent as HighlightOverlay
        // The scale stays 0 until the image is laid out, and tapWord divides by it.
        waitUntil { page.imageViewScale > 0 }
        // "is" has no definition: its menu offers no vocab card
        tapWord(page, book.listenBook.pages[1]!!, "is")
        assertEquals(View.GONE, page.findViewById<View>(R.id.vocabButton).visibility)
        tapWord(page, book.listenBook.pages[1]!!, "dog")
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.vocabButton).visibility)
        page.findViewById<View>(R.id.vocabButton).performClick()
        BookActivities.idle()
        // Each view model is reached through the fragment's tag: "VocabCard" here, "WordJournal"
        // and "BookRecorder" elsewhere.
        val card = ViewModelProvider(book.childFragmentManager.findFragmentByTag("VocabCard")!!)[VocabCardViewModel::class.java]
        waitUntil { card.state.value.vocabWord is Result.Success }
        assertEquals("an animal that barks", (card.state.value.vocabWord as Result.Success).data.definition)

        val dog = book.listenBook.pages[1]!!.sections.flatMap { it.phrases }.flatMap { it.words }.first { it.word.trimEnd('.') == "dog" }
        val played = ArrayList<DataSource>()
        // Records each data source a MediaPlayer is given, and answers with a default MediaInfo.
        ShadowMediaPlayer.setMediaInfoProvider { played.add(it); ShadowMediaPlayer.MediaInfo() }
        page.findViewById<View>(R.id.listenButton).performClick()
        // Listen must play exactly one source: the word's audioUrl made into a full URL by
        // HttpUtil._makeUrl.
        assertEquals(listOf(DataSource.toDataSource(HttpUtil._makeUrl(dog.audioUrl))), played)
        page.findViewById<View>(R.id.wordJournalButton).performClick()
        page.findViewById<View>(R.id.highlightButton).performClick()
        // The highlight is set before any idling, while the journal fragment only appears after
        // it.
        assertTrue(dog.isHighlighted)
        BookActivities.idle()
        val journal = ViewModelProvider(book.childFragmentManager.findFragmentByTag("WordJournal")!!)[WordJournalViewModel::class.java]
        waitUntil { journal.state.value.wordList is Result.Success }
        assertEquals("dog", journal.state.value.wordEditParams!!.word)
    }

    /** A word near the page's edge: its menu reaches over the strip that turns pages, and a tap on its Highlight button highlights the word. */
    @Test
    fun theMenuOfAWordNearTheEdgeTakesItsButtonsTapsBeforeThePageTurningStrip() {
        val book = BookActivities.open(app, "301", "read") as BookFragment
        val pager = app.activity.findViewById<ViewPager>(R.id.bookPager)
        waitUntil { book.listenBook != null && (pager.adapter?.count ?: 0) > 1 }
        pager.setCurrentItem(2, false)
        BookActivities.idle()
        // The "pane" argument picks, among the pager's kept fragments, the one showing pager item
        // 2.
        val pane = book.childFragmentManager.fragments.filterIsInstance<BookImageFragment>().first { it.requireArguments().getInt("pane") == 2 }
        val page = pane.requireView().findViewWithTag<View>("page_image").parent as HighlightOverlay
        waitUntil { page.imageViewScale > 0 }
        tapWord(page, book.listenBook.pages[3]!!, "is")
        val button = page.findViewById<View>(R.id.highlightButton)
        // the button lies in the left strip (50dp) that turns back a page
        assertTrue(rectInWindow(button).exactCenterX() < 50 * app.activity.resources.displayMetrics.density)
        // tap sends the touch through the root view, so the topmost view at that point receives
        // it, unlike performClick.
        tap(button)
        BookActivities.idle()
        assertTrue(book.listenBook.pages[3]!!.sections.flatMap { it.phrases }.flatMap { it.words }.first { it.word == "is" }.isHighlighted)
        // Still on item 2: the strip did not take the tap and turn back a page.
        assertEquals(2, pager.currentItem)
    }
}

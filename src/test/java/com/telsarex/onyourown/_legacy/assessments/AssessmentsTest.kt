package com.telsarex.onyourown._legacy.assessments

import android.view.View
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.beans.AssessmentBean
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageMainViewData
import com.telsarex.onyourown.student.booklist.BookActivities
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.rectInWindow
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment
import androidx.lifecycle.ViewModelProvider
import com.telsarex.onyourown.ui.student.audio.assessmentrecorder.AssessmentRecorderIntent
import com.telsarex.onyourown.ui.student.audio.assessmentrecorder.AssessmentRecorderViewModel
import java.io.File
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telsarex.onyourown.AppStart
import com.telsarex.onyourown.waitFor
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown.core.activity.KazActivityInterfaceInitializer
import com.telsarex.onyourown._legacy.book.BookFragment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The assessments as the gallery opens them, with the student's assessment from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AssessmentsTest {
    private val app = SignedInApp()
    private val home = app.shownScreen()!!.javaClass

    @After
    fun stop() = app.stop()

    private fun assessment(): AssessmentBean = JsonRequester.makeJsonRequest(null, R.string.url_assessment_load, AssessmentBean::class.java,
        null, false, true, HashMap<Any, Any>(), HashMap<Any, Any>(), null, ArrayList(), 0, JsonRequester.createTokensArray("razkids"))

    private fun show(fragment: androidx.fragment.app.Fragment) {
        app.activity.rootFragmentManager.beginTransaction().replace(R.id.root_fragment_holder, fragment).addToBackStack(null).commit()
        BookActivities.idle()
    }

    /** The recorder of the fragment (the host's microphone writes what it heard when it stops). */
    private fun recorded(recorderFragment: androidx.fragment.app.Fragment): AssessmentRecorderViewModel =
        ViewModelProvider(recorderFragment)[AssessmentRecorderViewModel::class.java]

    /** The reading tab's gallery, once it shows its rows (the last one its assessment button). */
    private fun readingGallery(view: View): RecyclerView? = if (view.id == R.id.gallery_recycler_view && view.isShown && (view as RecyclerView).adapter?.itemCount == 5) view
        else (view as? ViewGroup)?.children?.firstNotNullOfOrNull { readingGallery(it) }

    /** The running record's dialog, which the gallery puts up before the book. */
    private fun assessmentDialog(fm: FragmentManager = app.activity.supportFragmentManager): DialogFragment? =
        fm.findFragmentByTag("assessment") as? DialogFragment ?: fm.fragments.firstNotNullOfOrNull { assessmentDialog(it.childFragmentManager) }

    /** Back from the reward page leads home, where the student left for the assessment. */
    private fun backHome() {
        app.activity.onBackPressed()
        waitFor { app.shownScreen()?.takeIf { home.isInstance(it) } }
    }

    /** Back on the home's reading tab, a tap on its gallery's assessment button; the screen it opens. */
    private fun fromTheAssessmentButton(): androidx.fragment.app.Fragment? {
        // the home again, as the sign-in puts it up; it takes its time to come up (its clock runs)
        if (!home.isInstance(app.shownScreen())) KazActivityInterfaceInitializer.initUserInterface(app.activity, false)
        waitFor { app.activity.findViewById<View>(R.id.bottom_navigation) }
        app.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_product_1
        // (a gallery back from the back stack reloads its rows: the scroll is asked again until it holds)
        val button = waitFor { readingGallery(app.activity.window.decorView)?.let { it.scrollToPosition(4); it.findViewHolderForAdapterPosition(4) } }.itemView
        assertEquals("Assessment", button.findViewById<TextView>(R.id.gallery_text1b).text.toString())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val before = app.shownScreen()
        button.performClick()
        waitUntil { app.shownScreen() !== before || assessmentDialog() != null }
        return app.shownScreen()
    }

    @Test
    fun theGallerysAssessmentButtonLeadsThroughTheSeedsAssessments() {
        // the seed's first: the alphabet match, both letters right
        assertTrue(fromTheAssessmentButton() is AlphaMatchFragment)
        for (option in listOf(R.id.option1, R.id.option2)) {
            val question = listOf(R.id.assessment1, R.id.assessment2).map { app.activity.findViewById<View>(it) }.first { it.visibility == View.VISIBLE && it.findViewById<View>(R.id.option1).isEnabled }
            question.findViewById<View>(option).performClick()
            app.activity.findViewById<View>(R.id.button).performClick()
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        }
        waitUntil { app.shownScreen() is RewardPageFragment }
        backHome()

        // then say the word
        val sayTheWord = fromTheAssessmentButton()
        assertTrue(sayTheWord is SayTheWordFragment)
        AppStart.screenshot(app.activity, File("target/reading/say-the-word.png"))
        recorded(sayTheWord!!.childFragmentManager.findFragmentById(R.id.recorder_fragment_container)!!).dispatchIntent(AssessmentRecorderIntent.OnUploadButtonClicked)
        waitUntil { app.shownScreen() is RewardPageFragment }
        backHome()

        // then the running record: the book read aloud, and its retell
        fromTheAssessmentButton()
        AppStart.screenshot(app.activity, File("target/reading/running-record.png"))
        val ok = assessmentDialog()!!.requireView().allViews.filterIsInstance<Button>().first { it.text == app.activity.getString(android.R.string.ok) }
        // the dialog asks its question above its buttons
        val question = assessmentDialog()!!.requireView().allViews.filterIsInstance<TextView>().single { it !is Button }
        assertTrue(question.text.isNotEmpty() && question.height > 0 && rectInWindow(question).bottom <= rectInWindow(ok).top)
        ok.performClick()
        waitUntil { app.shownScreen() is BookFragment }
        val book = app.shownScreen() as BookFragment
        val pager = app.activity.findViewById<ViewPager>(R.id.bookPager)
        waitUntil { (pager.adapter?.count ?: 0) > 0 && book.childFragmentManager.findFragmentByTag("AssessmentRecorder") != null }
        recorded(book.childFragmentManager.findFragmentByTag("AssessmentRecorder")!!)
        // the last page ends the reading: its recording goes up and the retell replaces the book
        while (pager.adapter?.let { pager.currentItem < it.count - 1 } == true) {
            pager.setCurrentItem(pager.currentItem + 1, false)
            BookActivities.idle()
        }
        waitUntil { app.shownScreen() is RetellFragment }
        val retell = app.shownScreen()!!
        AppStart.screenshot(app.activity, File("target/reading/retell.png"))
        waitUntil { ViewModelProvider(retell.childFragmentManager.findFragmentById(R.id.recorder_fragment_container)!!)[AssessmentRecorderViewModel::class.java].state.value.recording }
        recorded(retell.childFragmentManager.findFragmentById(R.id.recorder_fragment_container)!!).dispatchIntent(AssessmentRecorderIntent.OnUploadButtonClicked)
        waitUntil { app.shownScreen() is RewardPageFragment }
        backHome()
    }

    @Test
    fun sayTheWordRecordsAndUploadsTheWordsRead() {
        val banners = mutableListOf<View>()
        app.activity.findViewById<ViewGroup>(R.id.badge_earned_holder).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View) { banners.add(child) }
            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
        show(SayTheWordFragment.newInstance(assessment()))
        val recorderFragment = app.shownScreen()!!.childFragmentManager.findFragmentById(R.id.recorder_fragment_container)!!
        val recorder = recorded(recorderFragment)
        assertTrue(recorder.state.value.recording)
        recorder.dispatchIntent(AssessmentRecorderIntent.OnUploadButtonClicked)
        waitUntil { app.shownScreen() is RewardPageFragment }
        val reward = app.shownScreen()!!.requireArguments().getParcelable<RewardPageData>("rewardPageData")!!.mainViewData
        assertEquals(2, (reward as RewardPageMainViewData.Reward).rewardMessageData.starsEarned)
        // the stars and the seed's "First Recording" badge reach the student and the screen
        assertEquals(122, app.student.availableStars)
        assertEquals("First Recording", banners.single().findViewById<TextView>(R.id.badge_earned_title).text.toString())
    }

    @Test
    fun alphaMatchIsScoredFromTheLettersPicked() {
        val bean = assessment()
        show(AlphaMatchFragment.newInstance(bean))
        // a right letter for the first, a wrong one for the second
        for (option in listOf(R.id.option1, R.id.option3)) {
            val question = listOf(R.id.assessment1, R.id.assessment2).map { app.activity.findViewById<View>(it) }.first { it.visibility == View.VISIBLE && it.findViewById<View>(R.id.option1).isEnabled }
            question.findViewById<View>(option).performClick()
            app.activity.findViewById<View>(R.id.button).performClick()
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        }
        waitUntil { app.shownScreen() is RewardPageFragment }
        val reward = app.shownScreen()!!.requireArguments().getParcelable<RewardPageData>("rewardPageData")!!.mainViewData
        // one of two is below the pass mark: the robot says the score
        assertEquals("You got 1 of 2 right. Read the book again, then try the quiz.", (reward as RewardPageMainViewData.RobotInstruction).text)
    }
}

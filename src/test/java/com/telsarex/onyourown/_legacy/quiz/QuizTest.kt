/*
 * Drives book 301's quiz through SignedInApp and BookActivities. Each test answers through
 * QuizFragment.selectAnswer, reading the questions from GlobalObjects.currentQuiz, which the
 * opened quiz fills in. It then pages the ViewPager2 one step past the last question, which sends
 * the quiz off. The score is read from the RewardPageData argument of the reward screen. Other
 * tests cover going back, the alert for a locked quiz, looking back at the book, and a refused
 * completion. The app made for each test is stopped after it.
 */
package com.telsarex.onyourown._legacy.quiz

import androidx.viewpager2.widget.ViewPager2
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.beans.GlobalObjects
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData
import com.telsarex.onyourown.student.booklist.BookActivities
import com.telsarex.onyourown.student.booklist.BookActivitySelectionFragment
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.telsarex.onyourown._legacy.book.BookFragment
import androidx.viewpager.widget.ViewPager
import com.telsarex.onyourown._legacy.book.BookDialogFragment
import android.view.View
import com.telsarex.lazlibrary.net.LazCookieManager
import androidx.lifecycle.ViewModelProvider
import com.telsarex.onyourown.domain.common.base.Result
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Taking a book's quiz from its activity list: the stand-in scores the answers against its key. */
@RunWith(RobolectricTestRunner::class)
class QuizTest {
    private val app = SignedInApp()

    @After
    fun stop() = app.stop()

    @Test
    fun takesTheQuizWithOneWrongAnswerAndSeesTheScore() {
        val quiz = BookActivities.open(app, "301", "quiz") as QuizFragment
        val questions = GlobalObjects.currentQuiz!!.questions
        // The later counts (3 questions, 2 correct) rest on this quiz having exactly three
        // questions.
        assertEquals(3, questions.size)
        // the right choices, but the second question answered wrong
        questions.forEachIndexed { i, q ->
            val right = q.choices.indexOfFirst { it.isCorrect }
            // Only question 1 gets a wrong pick, one past the right choice and wrapped by the
            // modulo. For example, with four choices and the right one at index 3, (3 + 1) % 4 =
            // 0. This takes every question to have a correct choice and at least two choices.
            quiz.selectAnswer(i, if (i == 1) (right + 1) % q.choices.size else right)
        }
        // BookActivities.idle runs between answering and paging on, so the page change comes after
        // the work the selections started.
        BookActivities.idle()
        val pager = app.activity.findViewById<ViewPager2>(R.id.quizPager)
        // With 3 questions on items 0 to 2, item 3 lies past the last question, and reaching it is
        // what submits the answers.
        pager.setCurrentItem(questions.size, false)
        waitUntil { app.shownScreen() is RewardPageFragment }
        // quizResults must be set for a quiz's reward page; the !! fails the test if it is
        // missing.
        val results = app.shownScreen()!!.requireArguments().getParcelable<RewardPageData>("rewardPageData")!!.quizResults!!
        assertEquals(3, results.numQuestions)
        assertEquals(2, results.numAnswersCorrect)
    }

    @Test
    fun backFromTheRewardPageLeadsToTheBooksActivitiesThenHome() {
        // The class of the screen shown before the quiz is kept, so the last wait can check for
        // that same screen without naming it.
        val home = app.shownScreen()!!.javaClass
        val quiz = BookActivities.open(app, "301", "quiz") as QuizFragment
        GlobalObjects.currentQuiz!!.questions.forEachIndexed { i, q -> quiz.selectAnswer(i, q.choices.indexOfFirst { it.isCorrect }) }
        BookActivities.idle()
        app.activity.findViewById<ViewPager2>(R.id.quizPager).setCurrentItem(GlobalObjects.currentQuiz!!.questions.size, false)
        waitUntil { app.shownScreen() is RewardPageFragment }
        // The first back leaves the reward page for the book's activity list, and the second
        // leaves that list.
        app.activity.onBackPressed()
        waitUntil { app.shownScreen() is BookActivitySelectionFragment }
        app.activity.onBackPressed()
        waitUntil { home.isInstance(app.shownScreen()) }
    }

    @Test
    fun aLockedQuizAsksForTheBookToBeReadFirst() {
        // The lambda locks the quiz before it opens. open then returns the activity list, not a
        // QuizFragment, and the alert is a child fragment of that list.
        val selection = BookActivities.open(app, "301", "quiz") { it.setActivityLocked("quiz", true) }!!
        val alert = selection.childFragmentManager.findFragmentByTag("quizAlertDialog") as QuizAlertDialogFragment
        (alert.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { app.shownScreen() is BookFragment }
    }

    @Test
    fun theBookCanBeLookedBackAtFromTheQuiz() {
        val quiz = BookActivities.open(app, "301", "quiz") as QuizFragment
        quiz.showBook()
        waitUntil { app.activity.supportFragmentManager.findFragmentByTag("bookfromquiz") != null }
        // showBook puts the book on the activity's own fragment manager under this tag, not inside
        // the quiz.
        val lookBack = app.activity.supportFragmentManager.findFragmentByTag("bookfromquiz") as BookDialogFragment
        // The book has loaded once its inner BookFragment's pager holds more than one page.
        waitUntil { lookBack.childFragmentManager.fragments.any { it is BookFragment && (it.view?.findViewById<ViewPager>(R.id.bookPager)?.adapter?.count ?: 0) > 1 } }
    }

    @Test
    fun aCompletionTheServerRefusesLeavesTheQuizOpen() {
        val quiz = BookActivities.open(app, "301", "quiz") as QuizFragment
        val questions = GlobalObjects.currentQuiz!!.questions
        questions.forEachIndexed { i, q -> quiz.selectAnswer(i, q.choices.indexOfFirst { it.isCorrect }) }
        BookActivities.idle()
        // the session has ended on the server
        LazCookieManager.getInstance().clearCookies()
        app.activity.findViewById<ViewPager2>(R.id.quizPager).setCurrentItem(questions.size, false)
        // activityReward carries the completion request's Result, so its Error shows that the
        // server refused it.
        val completion = ViewModelProvider(quiz)[QuizViewModel::class.java].activityReward
        waitUntil { completion.value is Result.Error }
        // After the failure the spinner is hidden, and the quiz stays the shown screen.
        assertEquals(View.INVISIBLE, app.activity.findViewById<View>(R.id.loading_spinner_container).visibility)
        assertTrue(app.shownScreen() is QuizFragment)
    }
}

/*
 * Checks the rewards that come back when an activity is completed. Read, listen, quiz and
 * alpha-match completions go through their use cases or view models, and all of them share one
 * ActivityCompletionRepositoryImpl built on the signed-in student's API service. The use-case
 * paths turn a Flow of Result into data with success, which blocks the test thread. The view-model
 * paths instead read a LiveData through awaitReward, which keeps running the main looper until a
 * result lands. The student is stopped after each test by the @After method.
 */
package com.telsarex.onyourown.student.activitycompletion

import android.app.Application
import com.telsarex.onyourown.waitFor
import com.telsarex.onyourown.data.student.api.ActivityCompletionApiService
import com.telsarex.onyourown.data.student.mapper.activitycompletion.ActivityRewardMapper
import com.telsarex.onyourown.data.student.mapper.badges.BadgeEarnedMapper
import com.telsarex.onyourown.data.student.repository.ActivityCompletionRepositoryImpl
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionListenUseCase
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionQuizUseCase
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionReadUseCase
import androidx.lifecycle.LiveData
import com.telsarex.onyourown._legacy.assessments.AlphaMatchViewModel
import com.telsarex.onyourown._legacy.quiz.QuizViewModel
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.rewardpage.QuizResults
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageMainViewData
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionAlphaMatchUseCase
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionAssessmentQuizUseCase
import com.telsarex.onyourown.domain.student.usecase.rewardpage.CreateActivityRewardForOfflineQuizUseCase
import com.telsarex.onyourown.domain.student.usecase.rewardpage.CreateActivityRewardForSamplesQuizUseCase
import com.telsarex.onyourown.student.SignedInStudent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Completions of a seeded book (The Big Dog: read, listen, a quiz of three) through the use cases
 * and ActivityCompletionRepositoryImpl, against the stand-in server, which computes the reward.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivityCompletionRepositoryTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own signed-in student, and
     * this field and the repository below are created again each time.
     */
    private val student = SignedInStudent()
    /**
     * The repository sends its requests through the API service the student hands out. The reward
     * mapper is given a badge mapper, so badges earned are mapped together with the reward.
     */
    private val repository = ActivityCompletionRepositoryImpl(
        student.api(ActivityCompletionApiService::class.java), ActivityRewardMapper(BadgeEarnedMapper())
    )

    /**
     * Stops the student after every test, whether it passed or not, so the next test starts from a
     * fresh one.
     */
    @After
    fun stop() = student.stop()

    /**
     * Suspends on the flow until its first Success or Error and skips any other emission before
     * it. An Error is rethrown with its own exception, so a failing request fails the test with
     * its cause.
     */
    private fun <T> success(flow: kotlinx.coroutines.flow.Flow<Result<T>>): T = runBlocking {
        val result = flow.first { it is Result.Success || it is Result.Error }
        if (result is Result.Error) throw result.exception!!
        (result as Result.Success).data
    }

    /**
     * Read twice and listen once, each on a different book of the seeded title.
     */
    @Test
    fun readingToTheEndEarnsStarsAndTooFastEarnsNone() {
        val read = ActivityCompletionReadUseCase(repository, Dispatchers.IO)
        val tooFast = success(read(ActivityCompletionReadUseCase.Params("9011", "", "", "", "2", "3")))
        assertTrue(tooFast.bookReadTooFast())
        assertEquals(0, tooFast.getTotalStarsEarned())

        // The same book with "60000" in the fifth argument earns the full 5 stars.
        val reward = success(read(ActivityCompletionReadUseCase.Params("9011", "", "", "", "60000", "3")))
        assertEquals(5, reward.getTotalStarsEarned())
        assertEquals(ResourceActivity.ActivityType.READ, reward.activityType)
        // RewardPageData.create builds the reward screen's data from the reward. Passing null as
        // the second argument still yields a Reward main view that carries the same 5 stars.
        val page = RewardPageData.create(reward, null)
        assertEquals("Great job!", page.bannerMessageData.bannerMessage)
        assertEquals(5, (page.mainViewData as RewardPageMainViewData.Reward).rewardMessageData.starsEarned)

        // The listen use case takes one argument fewer than read. Listening to book 9012 also
        // earns 5 stars.
        val listen = success(ActivityCompletionListenUseCase(repository, Dispatchers.IO)(ActivityCompletionListenUseCase.Params("9012", "", "", "")))
        assertEquals(5, listen.starsEarned)
    }

    /** The LiveData's reward once the request is done, the main looper run in between. */
    private fun awaitReward(rewards: LiveData<Result<ActivityReward>>): ActivityReward =
        when (val result = waitFor { rewards.value?.takeIf { it is Result.Success || it is Result.Error } }) {
            is Result.Success -> result.data
            else -> throw (result as Result.Error).exception!!
        }

    @Test
    fun quizWithOneWrongAnswerIsScoredAgainstItsKey() {
        // Both quiz use cases share the test's repository. The two reward creators are built
        // without arguments.
        val viewModel = QuizViewModel(
            ActivityCompletionQuizUseCase(repository, Dispatchers.IO), ActivityCompletionAssessmentQuizUseCase(repository, Dispatchers.IO),
            CreateActivityRewardForSamplesQuizUseCase(), CreateActivityRewardForOfflineQuizUseCase()
        )
        // Answers are keyed as choice_answers[n] per question. The server scores them against its
        // own key for book 9013, and here two of the three count as right.
        viewModel.trackQuizComplete(
            hashMapOf("choice_answers[1]" to "2", "choice_answers[2]" to "5", "choice_answers[3]" to "7"),
            "9013", "", "", "", "n"
        )
        val reward = awaitReward(viewModel.activityReward)
        assertEquals(3, reward.numberOfQuestions)
        assertEquals(2, reward.numberOfCorrectAnswers)
        // Two of three right earns 4 stars but is neither perfect nor passed.
        assertEquals(4, reward.starsEarned)
        assertFalse(reward.isPerfect)
        assertFalse(reward.isPassed)
        // For this score the page shows a robot instruction rather than a reward view, and its
        // text opens with the score.
        val page = viewModel.createRewardPageData(reward, null, QuizResults(reward.numberOfQuestions, reward.numberOfCorrectAnswers))
        assertTrue((page.mainViewData as RewardPageMainViewData.RobotInstruction).text!!.startsWith("You got 2 of 3 right."))
    }

    @Test
    fun alphaMatchIsScoredFromTheAnswers() {
        val viewModel = AlphaMatchViewModel(ActivityCompletionAlphaMatchUseCase(repository, Dispatchers.IO))
        // Two answers for questions 51 and 52. The server counts 1 of them correct, which is worth
        // 1 star.
        viewModel.trackAlphaMatchComplete(mapOf("choice_answers[51]" to "51-A", "choice_answers[52]" to "52-C"), "7001", "", "")
        val reward = awaitReward(viewModel.activityReward)
        assertEquals(1, reward.numberOfCorrectAnswers)
        assertEquals(1, reward.starsEarned)
    }
}

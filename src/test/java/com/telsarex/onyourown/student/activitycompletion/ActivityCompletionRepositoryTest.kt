package com.telsarex.onyourown.student.activitycompletion

import android.app.Application
import com.telsarex.onyourown.data.student.api.ActivityCompletionApiService
import com.telsarex.onyourown.data.student.mapper.activitycompletion.ActivityRewardMapper
import com.telsarex.onyourown.data.student.mapper.badges.BadgeEarnedMapper
import com.telsarex.onyourown.data.student.repository.ActivityCompletionRepositoryImpl
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionListenUseCase
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionQuizUseCase
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionReadUseCase
import com.telsarex.onyourown.domain.common.base.Result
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
import org.robolectric.annotation.ConscryptMode

/**
 * Completions of a seeded book (The Big Dog: read, listen, a quiz of three) through the use cases
 * and ActivityCompletionRepositoryImpl, against the stand-in server, which computes the reward.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ActivityCompletionRepositoryTest {
    private val student = SignedInStudent()
    private val repository = ActivityCompletionRepositoryImpl(
        student.api(ActivityCompletionApiService::class.java), ActivityRewardMapper(BadgeEarnedMapper())
    )

    @After
    fun stop() = student.stop()

    private fun <T> success(flow: kotlinx.coroutines.flow.Flow<Result<T>>): T = runBlocking {
        val result = flow.first { it is Result.Success || it is Result.Error }
        if (result is Result.Error) throw result.exception!!
        (result as Result.Success).data
    }

    @Test
    fun readingToTheEndEarnsStarsAndTooFastEarnsNone() {
        val read = ActivityCompletionReadUseCase(repository, Dispatchers.IO)
        val tooFast = success(read(ActivityCompletionReadUseCase.Params("9011", "", "", "", "2", "3")))
        assertTrue(tooFast.bookReadTooFast())
        assertEquals(0, tooFast.getTotalStarsEarned())

        val reward = success(read(ActivityCompletionReadUseCase.Params("9011", "", "", "", "60", "3")))
        assertEquals(5, reward.getTotalStarsEarned())
        assertEquals(ResourceActivity.ActivityType.READ, reward.activityType)
        val page = RewardPageData.create(reward, null)
        assertEquals("Great job!", page.bannerMessageData.bannerMessage)

        val listen = success(ActivityCompletionListenUseCase(repository, Dispatchers.IO)(ActivityCompletionListenUseCase.Params("9012", "", "", "")))
        assertEquals(5, listen.starsEarned)
    }

    @Test
    fun quizIsScoredAgainstItsKey() {
        val answers = mapOf(
            "license_delivery_id" to "9013",
            "choice_answers[1]" to "2", "choice_answers[2]" to "5", "choice_answers[3]" to "7"
        )
        val reward = success(ActivityCompletionQuizUseCase(repository, Dispatchers.IO)(ActivityCompletionQuizUseCase.Params(answers)))
        assertEquals(3, reward.numberOfQuestions)
        assertEquals(2, reward.numberOfCorrectAnswers)
        assertEquals(4, reward.starsEarned)
        assertFalse(reward.isPerfect)
        assertFalse(reward.isPassed)
    }
}

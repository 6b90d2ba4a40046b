/*
 * Reports a finished quiz and builds its reward. The two track functions copy the answer map, add
 * the activity's ids, and run a completion use case whose flow of results is published through
 * activityReward. The offline and samples functions compute a reward directly and return it.
 * createRewardPageData turns a reward into the reward page's data.
 */
package com.telsarex.onyourown._legacy.quiz

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.common.base.isLoading
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.booklist.BookListResourceItem
import com.telsarex.onyourown.domain.student.model.rewardpage.QuizResults
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionAssessmentQuizUseCase
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionQuizUseCase
import com.telsarex.onyourown.domain.student.usecase.rewardpage.CreateActivityRewardForOfflineQuizUseCase
import com.telsarex.onyourown.domain.student.usecase.rewardpage.CreateActivityRewardForSamplesQuizUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** The quiz's completion: sent with the answers to the server, or rewarded on the device offline and for samples. */
class QuizViewModel(
    private val activityCompletionQuizUseCase: ActivityCompletionQuizUseCase,
    private val activityCompletionAssessmentQuizUseCase: ActivityCompletionAssessmentQuizUseCase,
    private val createRewardForSamplesUseCase: CreateActivityRewardForSamplesQuizUseCase,
    private val createRewardForOfflineUseCase: CreateActivityRewardForOfflineQuizUseCase
) : ViewModel() {
    /**
     * The value starts Uninitialized. Observers then see only results the use cases emit, and the
     * value stays at the last one.
     */
    private val _activityReward = MutableLiveData<Result<ActivityReward>>(Result.Uninitialized)
    val activityReward: LiveData<Result<ActivityReward>>
        get() = _activityReward

    /** The answers go as posted by the old quiz (choice_answers[id]), with the activity's ids beside them. */
    fun trackQuizComplete(
        payloadMap: HashMap<String, String>,
        licenseDeliveryId: String?,
        studentAssignmentId: String?,
        assignmentAddedAt: String?,
        applicationArea: String?,
        preventQuizLock: String
    ) {
        // The copy leaves the caller's map untouched by the added keys.
        val postData = HashMap(payloadMap)
        // orEmpty sends a null id as an empty string, so every key is always present in the post.
        postData["license_delivery_id"] = licenseDeliveryId.orEmpty()
        postData["student_assignment_id"] = studentAssignmentId.orEmpty()
        postData["assignment_added_at"] = assignmentAddedAt.orEmpty()
        postData["application_area"] = applicationArea.orEmpty()
        // preventQuizLock is passed through unchanged and is the only value here that cannot be
        // null.
        postData["prevent_quiz_lock"] = preventQuizLock
        track(activityCompletionQuizUseCase(ActivityCompletionQuizUseCase.Params(postData)))
    }

    fun trackQuizAssessmentComplete(payloadMap: HashMap<String, String>, studentAssignmentId: String?, applicationArea: String?) {
        val postData = HashMap(payloadMap)
        postData["student_assignment_id"] = studentAssignmentId.orEmpty()
        postData["application_area"] = applicationArea.orEmpty()
        track(activityCompletionAssessmentQuizUseCase(ActivityCompletionAssessmentQuizUseCase.Params(postData)))
    }

    private fun track(flow: Flow<Result<ActivityReward>>) {
        // a second completion waits for the first
        if (_activityReward.value?.isLoading() == true) return
        flow.onEach { result ->
            if (result !is Result.Uninitialized) _activityReward.value = result
        }.launchIn(viewModelScope)
    }

    /**
     * Returns the reward directly instead of publishing it through activityReward. Every argument
     * goes to the use case unchanged.
     */
    fun createActivityRewardForQuizOffline(
        quizResults: QuizResults,
        failedQuizCount: Int,
        passRobotInstruction: String,
        failRobotInstruction: String,
        secondFailRobotInstruction: String,
        failActionMessage: String,
        secondFailActionMessage: String
    ): ActivityReward = createRewardForOfflineUseCase.execute(
        quizResults, failedQuizCount, passRobotInstruction, failRobotInstruction,
        secondFailRobotInstruction, failActionMessage, secondFailActionMessage
    )

    fun createActivityRewardForQuizSamples(quizResults: QuizResults, incorrectRobotInstruction: String): ActivityReward =
        createRewardForSamplesUseCase.execute(quizResults, incorrectRobotInstruction)

    fun createRewardPageData(
        activityReward: ActivityReward,
        bookListResourceItem: BookListResourceItem?,
        quizResults: QuizResults?
    ): RewardPageData = RewardPageData.create(
        activityReward = activityReward,
        bookListResourceItem = bookListResourceItem,
        quizResults = quizResults
    )
}

/*
 * Sends the alphabet match's answers, together with the assignment's identifiers, through the
 * completion use case and publishes each result it emits in activityReward.
 * trackAlphaMatchComplete starts a submission; createRewardPageData keeps no state and only
 * reshapes a reward it is given into the reward page's data.
 */
package com.telsarex.onyourown._legacy.assessments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.common.base.isLoading
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.rewardpage.QuizResults
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionAlphaMatchUseCase
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** The alphabet match's completion: the answers go to the server, which scores them. */
class AlphaMatchViewModel(
    private val activityCompletionAlphaMatchUseCase: ActivityCompletionAlphaMatchUseCase
) : ViewModel() {
    /**
     * Starts as Uninitialized, so an observer sees neither loading nor an outcome before the first
     * submission.
     */
    private val _activityReward = MutableLiveData<Result<ActivityReward>>(Result.Uninitialized)
    val activityReward: LiveData<Result<ActivityReward>>
        get() = _activityReward

    fun trackAlphaMatchComplete(
        answers: Map<String, String>,
        resourceDeploymentIdQuiz: String?,
        studentAssignmentId: String?,
        assignmentAddedAt: String?
    ) {
        // A second call while a request is still loading is dropped, so a double tap sends the
        // answers once; after a finished result, a new call sends again.
        if (_activityReward.value?.isLoading() == true) return
        // Copies the answers so the three keys below don't change the caller's map; an answer
        // under one of those keys is overwritten, and a null id goes as an empty string.
        val postData = HashMap(answers)
        postData["resource_deployment_id"] = resourceDeploymentIdQuiz.orEmpty()
        postData["student_assignment_id"] = studentAssignmentId.orEmpty()
        postData["assignment_added_at"] = assignmentAddedAt.orEmpty()
        // Uninitialized results are skipped so they can't reset a loading or finished state;
        // collection runs in viewModelScope and stops when the view model is cleared.
        activityCompletionAlphaMatchUseCase(ActivityCompletionAlphaMatchUseCase.Params(postData)).onEach { result ->
            if (result !is Result.Uninitialized) _activityReward.value = result
        }.launchIn(viewModelScope)
    }

    /**
     * The quiz results are the reward's question and correct-answer counts, for example 10 and 8,
     * and no book-list item goes along.
     */
    fun createRewardPageData(activityReward: ActivityReward): RewardPageData =
        RewardPageData.create(activityReward = activityReward, bookListResourceItem = null,
            quizResults = QuizResults(activityReward.numberOfQuestions, activityReward.numberOfCorrectAnswers))
}

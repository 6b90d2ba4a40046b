/*
 * Tells the server that a video was watched and passes the reward to the screen.
 * trackVideoComplete runs the completion use case and collects its flow of Result values into
 * activityReward. A successful ActivityReward is converted by toResultsBean on the way. Collection
 * runs in viewModelScope, so it ends when the ViewModel is cleared.
 */
package com.telsarex.onyourown._legacy.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown._legacy.beans.BadgeEarnedBean
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.common.base.isLoading
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionWatchUseCase
import com.telsarex.onyourown.student.activitydone.ActivityDoneResultsBean
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** The video's completion; the activity-done screen the video hands on to reads the old results bean. */
class StudentVideoViewModel(
    private val activityCompletionWatchUseCase: ActivityCompletionWatchUseCase
) : ViewModel() {
    /**
     * Starts as Uninitialized, so observers get a value before any request.
     */
    private val _activityReward = MutableLiveData<Result<ActivityDoneResultsBean>>(Result.Uninitialized)
    val activityReward: LiveData<Result<ActivityDoneResultsBean>>
        get() = _activityReward

    fun trackVideoComplete(licenseDeliveryId: String?, studentAssignmentId: String?, assignmentAddedAt: String?, applicationArea: String?) {
        // While the current value reports loading, a call is dropped; after Success or Error, a
        // new call starts another request.
        if (_activityReward.value?.isLoading() == true) return
        // Null arguments become empty strings, so the use case always gets four non-null values.
        activityCompletionWatchUseCase(
            ActivityCompletionWatchUseCase.Params(licenseDeliveryId.orEmpty(), studentAssignmentId.orEmpty(), assignmentAddedAt.orEmpty(), applicationArea.orEmpty())
        ).onEach { result ->
            when (result) {
                is Result.Uninitialized -> {}
                is Result.Loading -> _activityReward.value = Result.Loading
                is Result.Success -> _activityReward.value = Result.Success(toResultsBean(result.data))
                is Result.Error -> _activityReward.value = Result.Error(result.exception)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * A field-by-field copy: isFavoriteRelevant maps to isFavoritingEnabled, and each badge is
     * wrapped in a BadgeEarnedBean inside a new ArrayList. activityCompleted is always WATCH,
     * whatever the reward holds.
     */
    private fun toResultsBean(reward: ActivityReward) = ActivityDoneResultsBean().apply {
        activityId = reward.activityId
        starsEarned = reward.starsEarned
        assignmentCompletionStars = reward.assignmentCompletionStars
        doubleStarBonus = reward.doubleStarBonus
        starPotential = reward.starPotential
        assignmentCompleted = reward.assignmentCompleted
        enableQuiz = reward.enableQuiz
        isFavoritingEnabled = reward.isFavoriteRelevant
        topBannerMessage = reward.topBannerMessage
        robotInstruction = reward.robotInstruction
        actionMessage = reward.actionMessage
        nextViewType = reward.nextViewType
        returnActionMessage = reward.returnActionMessage
        audio = reward.audio
        badgesEarned = ArrayList(reward.badgesEarned.map { BadgeEarnedBean(it) })
        activityCompleted = ActivityDoneResultsBean.Action.WATCH
    }
}

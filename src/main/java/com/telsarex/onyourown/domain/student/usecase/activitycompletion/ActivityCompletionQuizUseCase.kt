/*
 * Reports a finished quiz by handing the caller's post-data map to the activity-completion
 * repository and returning the ActivityReward it gives back; the injected dispatcher is only
 * passed up to BaseFlowUseCase.
 */
package com.telsarex.onyourown.domain.student.usecase.activitycompletion

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.repository.ActivityCompletionRepository
import kotlinx.coroutines.CoroutineDispatcher

class ActivityCompletionQuizUseCase(
    private val repository: ActivityCompletionRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<ActivityCompletionQuizUseCase.Params, ActivityReward>(dispatcher) {
    data class Params(val postDataMap: Map<String, String>)

    override suspend fun execute(params: Params): ActivityReward {
        /**
         * The map is forwarded as is, so an empty map or any keys the caller built are sent with
         * no check here.
         */
        return repository.trackActivityCompletionQuiz(params.postDataMap)
    }
}

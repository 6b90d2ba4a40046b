/*
 * Reports a finished assessment quiz by handing its posted field map to the repository and
 * returning the ActivityReward. The dispatcher, injected under the IoDispatcher qualifier, goes
 * only to BaseFlowUseCase. execute adds no logic of its own.
 */
package com.telsarex.onyourown.domain.student.usecase.activitycompletion

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.repository.ActivityCompletionRepository
import kotlinx.coroutines.CoroutineDispatcher

class ActivityCompletionAssessmentQuizUseCase(
    private val repository: ActivityCompletionRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<ActivityCompletionAssessmentQuizUseCase.Params, ActivityReward>(dispatcher) {
    /**
     * Non-null map, narrower than the nullable repository parameter.
     */
    data class Params(val postDataMap: Map<String, String>)

    override suspend fun execute(params: Params): ActivityReward {
        return repository.trackActivityCompletionAssessmentQuiz(params.postDataMap)
    }
}

/*
 * Reports a finished vocabulary game by passing four assignment identifiers plus the game's
 * post-data map to the repository and returning its ActivityReward; the dispatcher is handed to
 * BaseFlowUseCase.
 */
package com.telsarex.onyourown.domain.student.usecase.activitycompletion

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.repository.ActivityCompletionRepository
import kotlinx.coroutines.CoroutineDispatcher

class ActivityCompletionVocabGameUseCase(
    private val repository: ActivityCompletionRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<ActivityCompletionVocabGameUseCase.Params, ActivityReward>(dispatcher) {
    data class Params(val licenseDeliveryId:String,
                      val studentAssignmentId:String,
                      val assignmentAddedAt:String,
                      val applicationArea:String,
                      val postDataMap: Map<String, String>)

    override suspend fun execute(params:  Params): ActivityReward {
        /**
         * The four String ids reach the repository by position, so swapping two compiles silently;
         * the map goes through unchanged, even when empty.
         */
        return repository.trackActivityCompletionVocabGame(params.licenseDeliveryId,params.studentAssignmentId,params.assignmentAddedAt,
            params.applicationArea, params.postDataMap)
    }
}

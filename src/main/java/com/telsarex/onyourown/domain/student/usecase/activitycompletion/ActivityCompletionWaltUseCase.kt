/*
 * Reports a finished Walt activity using only the four assignment identifiers, with no extra
 * payload, and returns the ActivityReward the repository produces; the IoDispatcher-qualified
 * dispatcher goes to BaseFlowUseCase.
 */
package com.telsarex.onyourown.domain.student.usecase.activitycompletion

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.repository.ActivityCompletionRepository
import kotlinx.coroutines.CoroutineDispatcher

class ActivityCompletionWaltUseCase(
    private val repository: ActivityCompletionRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<ActivityCompletionWaltUseCase.Params, ActivityReward>(dispatcher) {
    data class Params(val licenseDeliveryId:String,
                      val studentAssignmentId:String,
                      val assignmentAddedAt:String,
                      val applicationArea:String)

    override suspend fun execute(params:  Params): ActivityReward {
        /**
         * Fields are passed to the repository by position, in the order Params declares them; all
         * are Strings, so the compiler would not catch a reordering here.
         */
        return repository.trackActivityCompletionWalt(params.licenseDeliveryId,params.studentAssignmentId,params.assignmentAddedAt,
            params.applicationArea)
    }
}

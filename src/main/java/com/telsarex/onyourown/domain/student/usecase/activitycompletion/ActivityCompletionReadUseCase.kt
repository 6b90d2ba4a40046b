/*
 * Reports a finished reading activity by copying the six Params fields into one repository call
 * and returning the ActivityReward it yields; the IoDispatcher-qualified dispatcher goes to
 * BaseFlowUseCase.
 */
package com.telsarex.onyourown.domain.student.usecase.activitycompletion

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.repository.ActivityCompletionRepository
import kotlinx.coroutines.CoroutineDispatcher

class ActivityCompletionReadUseCase(
    private val repository: ActivityCompletionRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<ActivityCompletionReadUseCase.Params, ActivityReward>(dispatcher) {
    /**
     * Each field is a String, duration and pages included, and is sent without parsing, so it must
     * already be in the form the repository expects.
     */
    data class Params (val licenseDeliveryId:String,
                  val studentAssignmentId:String,
                  val assignmentAddedAt:String,
                  val applicationArea:String,
                  val duration:String,
                  val pages:String)

    override suspend fun execute(params:  Params): ActivityReward {
        /**
         * Arguments go by position and are all Strings, so reordering them still compiles but puts
         * values in the wrong slots.
         */
        return repository.trackActivityCompletionRead(params.licenseDeliveryId,params.studentAssignmentId,params.assignmentAddedAt,
            params.applicationArea, params.duration, params.pages)
    }
}

/*
 * Reports a finished interactive lesson, with the student's answer and extra tokens, and returns
 * the ActivityReward the repository gives back. The dispatcher, injected under the IoDispatcher
 * qualifier, is handed to BaseFlowUseCase, and execute only forwards the fields.
 */
package com.telsarex.onyourown.domain.student.usecase.activitycompletion

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.repository.ActivityCompletionRepository
import kotlinx.coroutines.CoroutineDispatcher

class ActivityCompletionInteractiveLessonUseCase(
    private val repository: ActivityCompletionRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<ActivityCompletionInteractiveLessonUseCase.Params, ActivityReward>(dispatcher) {
    /**
     * ldId is passed as licenseDeliveryId and appArea as applicationArea. All six fields are
     * non-null and go to the repository in this order.
     */
    data class Params(val ldId: String, val studentAssignmentId: String, val assignmentAddedAt: String, val appArea: String, val studentAnswer: String, val extraTokens: String)

    override suspend fun execute(params: Params): ActivityReward {
        return repository.trackActivityCompletionInteractiveLesson(params.ldId, params.studentAssignmentId, params.assignmentAddedAt, params.appArea, params.studentAnswer, params.extraTokens)
    }
}

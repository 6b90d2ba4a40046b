/*
 * Records completion of a Headsprout segment. It passes the five Params strings, unchanged and in
 * declared order, to ActivityCompletionRepository.trackActivityCompletionHeadsprout and returns
 * its HeadsproutSegmentCompletion. Callers invoke the use case and collect the resulting flow, as
 * HeadsproutWebViewModel does.
 */
package com.telsarex.onyourown.domain.student.usecase.activitycompletion

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.student.model.activitycompletion.HeadsproutSegmentCompletion
import com.telsarex.onyourown.domain.student.repository.ActivityCompletionRepository
import kotlinx.coroutines.CoroutineDispatcher
import org.json.JSONException

class ActivityCompletionHeadsproutUseCase(
    private val repository: ActivityCompletionRepository,
    dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<ActivityCompletionHeadsproutUseCase.Params, HeadsproutSegmentCompletion>(dispatcher) {

    /**
     * A JSONException from the repository call may escape here, because execute does not catch it.
     */
    @Throws(JSONException::class)
    override suspend fun execute(params: Params): HeadsproutSegmentCompletion {
        // Arguments are matched by position and all five are String, so reordering Params or the
        // repository parameters without the other would swap values silently.
        return repository.trackActivityCompletionHeadsprout(
            params.episode,
            params.segment,
            params.assignmentAddedAt,
            params.studentAssignmentId,
            params.progressData
        )
    }

    /**
     * All fields are non-null; HeadsproutWebViewModel turns missing values into empty strings
     * before building this.
     */
    data class Params (
        val episode: String,
        val segment: String,
        val assignmentAddedAt: String,
        val studentAssignmentId: String,
        val progressData: String
    )
}

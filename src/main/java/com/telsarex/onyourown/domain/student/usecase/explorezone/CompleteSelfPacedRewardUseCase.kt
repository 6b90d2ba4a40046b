/*
 * Forwards the two ids to the repository and returns the ExploreZone it answers with. The
 * dispatcher, injected under the IoDispatcher qualifier, goes to BaseFlowUseCase.
 */
package com.telsarex.onyourown.domain.student.usecase.explorezone

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.explorezone.ExploreZone
import com.telsarex.onyourown.domain.student.repository.StudentRepository
import kotlinx.coroutines.CoroutineDispatcher

/** Opens a chest: the server awards its stars and returns the refreshed Explore Zone. */
class CompleteSelfPacedRewardUseCase(
    private val repository: StudentRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<CompleteSelfPacedRewardUseCase.Params, ExploreZone>(dispatcher) {

    /**
     * studentAssignmentId comes first, both here and in the repository call. This is the reverse
     * of the upload and completion calls, where licenseDeliveryId leads, so keep the order when
     * editing.
     */
    data class Params(val studentAssignmentId: String, val licenseDeliveryId: String)

    override suspend fun execute(params: Params): ExploreZone {
        return repository.completeSelfPacedReward(params.studentAssignmentId, params.licenseDeliveryId)
    }
}

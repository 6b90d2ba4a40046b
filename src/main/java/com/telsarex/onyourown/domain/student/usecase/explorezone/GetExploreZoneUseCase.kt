/*
 * Fetches the student's ExploreZone through the repository with no input. The dispatcher, injected
 * under the IoDispatcher qualifier, goes to BaseFlowUseCase.
 */
package com.telsarex.onyourown.domain.student.usecase.explorezone

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.explorezone.ExploreZone
import com.telsarex.onyourown.domain.student.repository.StudentRepository
import kotlinx.coroutines.CoroutineDispatcher

class GetExploreZoneUseCase(
    private val repository: StudentRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<GetExploreZoneUseCase.Params, ExploreZone>(dispatcher) {

    /**
     * An empty class, not an object, so each call creates a new instance that carries nothing.
     */
    class Params

    override suspend fun execute(params: Params): ExploreZone {
        return repository.getExploreZone()
    }
}

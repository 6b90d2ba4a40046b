/*
 * Wraps ParentRepository.getAvatarDataForRendering as a use case keyed only by student id. The
 * injected dispatcher goes to BaseFlowUseCase, and execute returns the repository's Avatar2Bean as
 * is, with no mapping or checks of its own.
 */
package com.telsarex.onyourown.domain.parent.usecase.home.avatar

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.common.model.beans.Avatar2Bean
import com.telsarex.onyourown.domain.parent.repository.ParentRepository
import kotlinx.coroutines.CoroutineDispatcher

class GetAvatarDataForRenderingUseCase(
    private val repository: ParentRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<GetAvatarDataForRenderingUseCase.Params, Avatar2Bean>(dispatcher) {
    data class Params(val studentId: String)

    override suspend fun execute(params: Params): Avatar2Bean{
        return repository.getAvatarDataForRendering(params.studentId)
    }
}

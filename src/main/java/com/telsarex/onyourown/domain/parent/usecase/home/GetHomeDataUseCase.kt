/*
 * Wraps ParentRepository.getHomeData as a use case. The injected dispatcher goes to
 * BaseFlowUseCase, and execute forwards both Params fields unchanged, so fetching home data needs
 * the parent's email as well as the student id.
 */
package com.telsarex.onyourown.domain.parent.usecase.home

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.parent.model.home.HomeData
import com.telsarex.onyourown.domain.parent.repository.ParentRepository
import kotlinx.coroutines.CoroutineDispatcher

class GetHomeDataUseCase(
    private val repository: ParentRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<GetHomeDataUseCase.Params, HomeData>(dispatcher) {
    data class Params(val email: String, val studentId: String)

    override suspend fun execute(params: Params): HomeData {
        return repository.getHomeData(params.email, params.studentId)
    }
}

/*
 * Loads a child's reports by handing the student id in Params to ParentRepository.getReports, with
 * the injected IO dispatcher passed on to BaseFlowUseCase.
 */
package com.telsarex.onyourown.domain.parent.usecase.reports

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.parent.model.reports.Reports
import com.telsarex.onyourown.domain.parent.repository.ParentRepository
import kotlinx.coroutines.CoroutineDispatcher

class GetReportsUseCase(
    private val repository: ParentRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<GetReportsUseCase.Params, Reports>(dispatcher) {
    data class Params(val studentId: String)

    /**
     * Adds no checks of its own: whatever getReports returns or throws comes out unchanged.
     */
    override suspend fun execute(params: Params): Reports {
        return repository.getReports(params.studentId)
    }
}

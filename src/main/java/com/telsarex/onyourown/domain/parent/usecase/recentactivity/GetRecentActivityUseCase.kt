/*
 * Wraps ParentRepository.getRecentActivity as a paged use case. Params carries the student id,
 * page number and page size as strings, and execute forwards all three to the repository in that
 * order.
 */
package com.telsarex.onyourown.domain.parent.usecase.recentactivity

import com.telsarex.lazlibrary.LazException
import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.parent.model.recentactivity.RecentActivities
import com.telsarex.onyourown.domain.parent.repository.ParentRepository
import kotlinx.coroutines.CoroutineDispatcher

class GetRecentActivityUseCase(
    private val repository: ParentRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<GetRecentActivityUseCase.Params, RecentActivities>(dispatcher) {
    data class Params(val studentId: String, val pageNumber: String, val itemsPerPage: String)

    /**
     * Repeats the repository's LazIoException declaration, so Java callers of this override see
     * the same checked exception.
     */
    @Throws(LazException.LazIoException::class)
    override suspend fun execute(params: Params): RecentActivities {
        return repository.getRecentActivity(params.studentId, params.pageNumber, params.itemsPerPage)
    }
}

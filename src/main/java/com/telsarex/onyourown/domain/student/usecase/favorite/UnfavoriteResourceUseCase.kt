/*
 * Asks StudentRepository to unfavorite one book. execute passes the Params' kidsBookNum to
 * repository.unfavoriteResource and returns the ResourceFavorited it gives back. The IO-qualified
 * dispatcher is handed to BaseFlowUseCase, whose code decides how execute is run.
 */
package com.telsarex.onyourown.domain.student.usecase.favorite

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.favorite.ResourceFavorited
import com.telsarex.onyourown.domain.student.repository.StudentRepository
import kotlinx.coroutines.CoroutineDispatcher

class UnfavoriteResourceUseCase(
    private val repository: StudentRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<UnfavoriteResourceUseCase.Params, ResourceFavorited>(dispatcher) {
    data class Params(val kidsBookNum: String)

    override suspend fun execute(params: Params): ResourceFavorited = repository.unfavoriteResource(params.kidsBookNum)
}

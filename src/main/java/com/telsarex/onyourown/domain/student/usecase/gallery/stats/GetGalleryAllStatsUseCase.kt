/*
 * Loads statistics for all applications with one GalleryRepository call that takes no arguments;
 * the dispatcher is handed on to BaseFlowUseCase.
 */
package com.telsarex.onyourown.domain.student.usecase.gallery.stats

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.gallery.stats.GalleryAllStats
import com.telsarex.onyourown.domain.student.repository.GalleryRepository
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Use case to fetch the gallery statistics for all applications.
 */
class GetGalleryAllStatsUseCase(
    private val repository: GalleryRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<GetGalleryAllStatsUseCase.Params, GalleryAllStats>(dispatcher) {
    
    // No parameters needed
    object Params
    
    /**
     * Params is a singleton object, so callers pass Params itself and its value is ignored here;
     * the repository's result is returned unchanged.
     */
    override suspend fun execute(parameters: Params): GalleryAllStats {
        return repository.getGalleryAllStats()
    }
}

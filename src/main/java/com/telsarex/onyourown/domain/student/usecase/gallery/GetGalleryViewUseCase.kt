/*
 * Loads a GalleryView for one request id by forwarding the id to GalleryRepository; the dispatcher
 * passed in is handed on to BaseFlowUseCase.
 */
package com.telsarex.onyourown.domain.student.usecase.gallery

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.gallery.GalleryView
import com.telsarex.onyourown.domain.student.repository.GalleryRepository
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Use case to fetch the gallery view for a specific request id.
 */
class GetGalleryViewUseCase(
    private val repository: GalleryRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<GetGalleryViewUseCase.Params, GalleryView>(dispatcher) {
    
    /**
     * The id reaches the repository unchanged, and nothing here rejects an empty or blank value.
     */
    data class Params(
        val requestId: String
    )
    
    override suspend fun execute(parameters: Params): GalleryView {
        return repository.getGalleryView(parameters.requestId)
    }
}

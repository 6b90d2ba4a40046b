/*
 * Fetches gallery data from GalleryApiService and converts each response with its mapper, one
 * service call per method. Nothing is cached, and exceptions from the service or mapper reach the
 * caller.
 */
package com.telsarex.onyourown.data.student.repository

import com.telsarex.onyourown.data.student.api.GalleryApiService
import com.telsarex.onyourown.data.student.mapper.gallery.GalleryViewMapper
import com.telsarex.onyourown.data.student.mapper.gallery.stats.GalleryAllStatsMapper
import com.telsarex.onyourown.domain.student.model.gallery.GalleryView
import com.telsarex.onyourown.domain.student.model.gallery.stats.GalleryAllStats
import com.telsarex.onyourown.domain.student.repository.GalleryRepository

class GalleryRepositoryImpl(
    private val apiService: GalleryApiService,
    private val galleryViewMapper: GalleryViewMapper,
    private val galleryAllStatsMapper: GalleryAllStatsMapper
) : GalleryRepository {

    /**
     * The request id is passed to the service unchanged.
     */
    override suspend fun getGalleryView(requestId: String): GalleryView {
        return galleryViewMapper(apiService.getGalleryView(requestId))
    }

    override suspend fun getGalleryAllStats(): GalleryAllStats {
        return galleryAllStatsMapper(apiService.getGalleryAllStats())
    }
}

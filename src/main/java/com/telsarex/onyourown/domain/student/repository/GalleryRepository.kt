/*
 * Loads one gallery view by its request id, and stats that span the whole gallery.
 */
package com.telsarex.onyourown.domain.student.repository

import com.telsarex.onyourown.domain.student.model.gallery.GalleryView
import com.telsarex.onyourown.domain.student.model.gallery.stats.GalleryAllStats

interface GalleryRepository {
    suspend fun getGalleryView(requestId: String): GalleryView

    suspend fun getGalleryAllStats(): GalleryAllStats
}

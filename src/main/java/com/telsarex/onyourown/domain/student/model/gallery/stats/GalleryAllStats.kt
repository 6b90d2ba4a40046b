package com.telsarex.onyourown.domain.student.model.gallery.stats

/**
 * The student's stats across every product, one slider per header.
 */
data class GalleryAllStats(
    val galleryList: List<GalleryStatsSlider>
)

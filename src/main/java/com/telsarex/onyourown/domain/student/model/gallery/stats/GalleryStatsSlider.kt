package com.telsarex.onyourown.domain.student.model.gallery.stats

/**
 * One row of the stats gallery: a header and its counts.
 */
data class GalleryStatsSlider(
    val header: String,
    val items: List<GalleryStatsItem>
)

/*
 * Maps one stats slider, a header and its items, and delegates each non-null item to
 * GalleryStatsItemMapper.
 */
package com.telsarex.onyourown.data.student.mapper.gallery.stats

import com.telsarex.onyourown.data.student.model.gallery.stats.GalleryStatsSliderResponse
import com.telsarex.onyourown.domain.student.model.gallery.stats.GalleryStatsSlider

class GalleryStatsSliderMapper(private val galleryStatsItemMapper: GalleryStatsItemMapper) {
    operator fun invoke(response: GalleryStatsSliderResponse): GalleryStatsSlider {
        // A missing header gives "", and missing items give an empty list.
        return GalleryStatsSlider(
            response.header ?: "",
            response.items.orEmpty().filterNotNull().map { galleryStatsItemMapper(it) }
        )
    }
}

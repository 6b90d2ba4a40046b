/*
 * Turns the all-stats response into GalleryAllStats, with one GalleryStatsSlider for each non-null
 * entry of gallery_list, in order.
 */
package com.telsarex.onyourown.data.student.mapper.gallery.stats

import com.telsarex.onyourown.data.student.model.gallery.stats.GalleryAllStatsResponse
import com.telsarex.onyourown.domain.student.model.gallery.stats.GalleryAllStats

class GalleryAllStatsMapper(private val galleryStatsSliderMapper: GalleryStatsSliderMapper) {
    operator fun invoke(response: GalleryAllStatsResponse): GalleryAllStats {
        // A missing gallery_list gives an empty list, and null entries are skipped rather than
        // mapped.
        return GalleryAllStats(response.galleryList.orEmpty().filterNotNull().map { galleryStatsSliderMapper(it) })
    }
}

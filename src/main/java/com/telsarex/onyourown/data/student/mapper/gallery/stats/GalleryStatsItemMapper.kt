/*
 * Maps one stats entry for the gallery stats screen. GalleryStatsSliderMapper calls it for each
 * item of a slider.
 */
package com.telsarex.onyourown.data.student.mapper.gallery.stats

import com.telsarex.onyourown.data.student.model.gallery.stats.GalleryStatsItemResponse
import com.telsarex.onyourown.domain.student.model.gallery.stats.GalleryStatsItem
import java.text.NumberFormat

/**
 * The count becomes display text with grouping commas; the server's image id becomes the name of
 * the gallery_stats_icon_* drawable, or "" for an id not known here.
 */
class GalleryStatsItemMapper {
    /**
     * Arguments are positional: description, formatted count, icon name. A missing description
     * gives "" and a missing count formats as "0". getIntegerInstance uses the default locale, so
     * the grouping separator follows that locale; under an English locale, 1234567 becomes
     * "1,234,567".
     */
    operator fun invoke(response: GalleryStatsItemResponse): GalleryStatsItem {
        return GalleryStatsItem(
            response.description ?: "",
            NumberFormat.getIntegerInstance().format(response.count ?: 0),
            iconName(response.image)
        )
    }

    /**
     * Matching is exact and case sensitive. A null image, or any key not listed here, falls to "".
     * For example, "intermediate-stats-readicon" in lower case gives "".
     */
    private fun iconName(image: String?): String = when (image) {
        "intermediate-stats-readIcon" -> "gallery_stats_icon_read"
        "intermediate-stats-writeYourWayIcon" -> "gallery_stats_icon_write_your_way"
        "intermediate-stats-interactiveIcon" -> "gallery_stats_icon_lesson"
        "intermediate-stats-buildABookIcon" -> "gallery_stats_icon_buildabook"
        "intermediate-stats-listenIcon" -> "gallery_stats_icon_listen"
        "intermediate-stats-watchIcon" -> "gallery_stats_icon_video"
        "intermediate-stats-testIcon" -> "gallery_stats_icon_test"
        "intermediate-stats-processWritingIcon" -> "gallery_stats_icon_process_writing"
        "intermediate-stats-badgesIcon" -> "gallery_stats_icon_badge"
        "intermediate-stats-starsIcon" -> "gallery_stats_icon_star"
        "intermediate-stats-interactivitiesIcon" -> "gallery_stats_icon_worksheets"
        "intermediate-stats-quizIcon" -> "gallery_stats_icon_quiz"
        else -> ""
    }
}

package com.telsarex.onyourown.domain.student.model.gallery

/**
 * The kind of a button row; each names the action the gallery launches on a tap.
 */
enum class GalleryButtonType(val key: String) {
    READING_LEVEL_PLACEMENT("reading_level_placement"),
    FLIGHT_CHECK("flight_check"),
    FOUNDATIONS_EXPLORE_ZONE("foundations_explore_zone"),
    UNKNOWN("");

    companion object {
        fun fromKey(key: String?): GalleryButtonType = entries.firstOrNull { it != UNKNOWN && it.key == key } ?: UNKNOWN
    }
}

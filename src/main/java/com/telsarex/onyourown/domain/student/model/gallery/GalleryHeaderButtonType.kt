package com.telsarex.onyourown.domain.student.model.gallery

/**
 * The button beside a row's header: none, or the Foundations or Writing progress map.
 */
enum class GalleryHeaderButtonType(val key: String) {
    NONE(""),
    FAZ_PROGRESS_MAP("faz_progress_map"),
    WAZ_PROGRESS_MAP("waz_progress_map");

    companion object {
        fun fromKey(key: String?): GalleryHeaderButtonType = entries.firstOrNull { it.key == key } ?: NONE
    }
}

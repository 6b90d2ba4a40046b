package com.telsarex.onyourown.domain.student.model.gallery

/**
 * The kind of a gallery row. BACKGROUNDS, STATS and AVATAR rows are built on the device; the
 * others come from the service's "type".
 */
enum class GalleryItemType(val key: String) {
    SLIDER("slider"),
    BUTTON("button"),
    BACKGROUNDS("backgrounds"),
    STATS("stats"),
    TEXT("header"),
    MESSAGE("message"),
    AVATAR("avatar"),
    PRODUCTS("products"),
    IMAGE("image"),
    BUTTON_WITH_HEADER("button_with_header"),
    LEVEL_UP_PROGRESS("level_up_progress"),
    UNKNOWN("");

    companion object {
        fun fromKey(key: String?): GalleryItemType = entries.firstOrNull { it != UNKNOWN && it.key == key } ?: UNKNOWN
    }
}

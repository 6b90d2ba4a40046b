package com.telsarex.onyourown.domain.student.model.gallery

/**
 * The kind of a slider row; the service's "books" is shown as cards.
 */
enum class GallerySliderType(val key: String) {
    CARD_BOOKS("books"),
    COLLECTIONS("collections"),
    CARD_COLLECTIONS("card_collections"),
    COMBINED("combined"),
    UNKNOWN("");

    companion object {
        fun fromKey(key: String?): GallerySliderType = entries.firstOrNull { it != UNKNOWN && it.key == key } ?: UNKNOWN
    }
}

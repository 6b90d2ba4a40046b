package com.telsarex.onyourown.domain.student.model.gallery

import com.telsarex.onyourown.domain.student.model.explorezone.AlertMessage

/**
 * One gallery screen: its rows in order, and the message shown once over it, if any.
 */
data class GalleryView(
    val galleryList: List<GalleryViewItem> = emptyList(),
    val alertMessage: AlertMessage? = null
)

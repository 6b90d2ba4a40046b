package com.telsarex.onyourown.domain.student.model.gallery

/**
 * The picture of an IMAGE row and the size the server gives for it.
 */
data class GalleryViewImageData(
    val imagePath: String,
    val imageHeight: Int,
    val imageWidth: Int
)

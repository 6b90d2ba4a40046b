package com.telsarex.onyourown.domain.student.model.gallery.backgrounds

/**
 * A background the student can show behind the home: owned ones are chosen for free, others cost
 * their price in stars.
 */
data class GalleryBackgroundItem(
    val id: String,
    val image: String,
    val description: String,
    val price: Int,
    val owned: Boolean,
    val active: Boolean
)

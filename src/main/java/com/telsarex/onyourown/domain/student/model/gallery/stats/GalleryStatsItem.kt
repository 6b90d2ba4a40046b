package com.telsarex.onyourown.domain.student.model.gallery.stats

/**
 * One count of the student's stats: its label, the count as display text and the icon's drawable name.
 */
data class GalleryStatsItem(
    val description: String,
    val count: String,
    val iconName: String
)

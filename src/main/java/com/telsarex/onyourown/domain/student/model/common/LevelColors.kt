package com.telsarex.onyourown.domain.student.model.common

/**
 * A reading level's colours, as "#rrggbb" strings.
 */
data class LevelColors(
    val background: String,
    val border: String
)

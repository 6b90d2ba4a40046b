/*
 * Level-up progress as completed and total task counts, with title texts and a current level that
 * may be null.
 */
package com.telsarex.onyourown.domain.student.model.login.student

data class ReadingLevelUp(
    val completedTasks: Int,
    val currentLevel: CurrentLevel?,
    val id: String,
    val subtitle: String,
    val title: String,
    val totalTasks: Int
)

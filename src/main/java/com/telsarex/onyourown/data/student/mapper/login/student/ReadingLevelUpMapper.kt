/*
 * Maps the reading level-up block of a student login and passes its current level to
 * CurrentLevelMapper.
 */
package com.telsarex.onyourown.data.student.mapper.login.student

import com.telsarex.onyourown.data.student.model.login.student.ReadingLevelUpResponse
import com.telsarex.onyourown.domain.student.model.login.student.ReadingLevelUp

class ReadingLevelUpMapper(private val currentLevelMapper: CurrentLevelMapper) {
    /**
     * Missing counts become 0 and missing text becomes "". A missing current level stays null.
     */
    operator fun invoke(type: ReadingLevelUpResponse): ReadingLevelUp = ReadingLevelUp(
        completedTasks = type.completedTasks ?: 0,
        currentLevel = type.currentLevel?.let { currentLevelMapper(it) },
        id = type.id ?: "",
        subtitle = type.subtitle ?: "",
        title = type.title ?: "",
        totalTasks = type.totalTasks ?: 0
    )
}

/*
 * Maps a reading level's details, as found inside a level-up answer, filling missing fields with
 * 0, "" or false.
 */
package com.telsarex.onyourown.data.student.mapper.login.student

import com.telsarex.onyourown.data.student.model.login.student.CurrentLevelResponse
import com.telsarex.onyourown.domain.student.model.login.student.CurrentLevel

class CurrentLevelMapper(private val levelColorsMapper: LevelColorsMapper) {
    /**
     * colors stays null when the response has none; it does not become an empty LevelColors.
     */
    operator fun invoke(type: CurrentLevelResponse): CurrentLevel = CurrentLevel(
        id = type.id ?: 0,
        level = type.level ?: "",
        colors = type.colors?.let { levelColorsMapper(it) },
        description = type.description ?: "",
        assignmentName = type.assignmentName ?: "",
        active = type.active ?: false
    )
}

/*
 * Copies a level's background and border colour strings, read from the bg and border keys, using
 * "" where either is missing.
 */
package com.telsarex.onyourown.data.student.mapper.login.student

import com.telsarex.onyourown.data.student.model.common.LevelColorsResponse
import com.telsarex.onyourown.domain.student.model.common.LevelColors

class LevelColorsMapper {
    operator fun invoke(type: LevelColorsResponse): LevelColors = LevelColors(
        background = type.background ?: "",
        border = type.border ?: ""
    )
}

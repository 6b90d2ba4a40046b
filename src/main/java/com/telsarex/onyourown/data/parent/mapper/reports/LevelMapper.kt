/*
 * Builds a reading-level icon from one level section, or returns null.
 */
package com.telsarex.onyourown.data.parent.mapper.reports

import com.telsarex.onyourown.data.parent.model.reports.LevelResponse
import com.telsarex.onyourown.domain.parent.model.reports.ReadingLevelIconBean

class LevelMapper {
    /** A level without a name is no level. */
    operator fun invoke(type: LevelResponse?): ReadingLevelIconBean? =
        type?.level?.let {
            // levelId defaults to 0. bg and border each default to "#FFFFFF" separately, when
            // colors is missing or when either key is missing.
            ReadingLevelIconBean(type.levelId ?: 0, it, type.colors?.bg ?: "#FFFFFF", type.colors?.border ?: "#FFFFFF")
        }
}

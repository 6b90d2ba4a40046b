/*
 * Maps a possibly null mission. A null response gives ids and numbers of 0, an empty name, no
 * levels, a HIDDEN button and no progress message.
 */
package com.telsarex.onyourown.data.student.mapper.explorezone

import com.telsarex.onyourown.data.student.model.explorezone.MissionResponse
import com.telsarex.onyourown.domain.student.model.explorezone.Mission
import com.telsarex.onyourown.domain.student.model.explorezone.NextMissionButtonState

/**
 * Button-state matching is exact, so any other string also hides the button, including "Enabled"
 * with a capital letter. Levels go through LevelMapper, and the progress message goes through
 * ProgressMessageMapper only when present.
 */
class MissionMapper(
    private val levelMapper: LevelMapper,
    private val progressMessageMapper: ProgressMessageMapper,
) {
    /** next_mission_button is "enabled", "disabled" or absent (no button). */
    operator fun invoke(response: MissionResponse?) = Mission(
        missionId = response?.missionId ?: 0,
        missionNumber = response?.missionNumber ?: 0,
        name = response?.name ?: "",
        worldId = response?.worldId ?: 0,
        worldNumber = response?.worldNumber ?: 0,
        levels = response?.levels.orEmpty().map(levelMapper::invoke),
        nextMissionButtonState = when (response?.nextMissionButtonState) {
            "enabled" -> NextMissionButtonState.ENABLED
            "disabled" -> NextMissionButtonState.DISABLED
            else -> NextMissionButtonState.HIDDEN
        },
        progressMessage = response?.progressMessage?.let(progressMessageMapper::invoke)
    )
}

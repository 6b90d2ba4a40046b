package com.telsarex.onyourown.ui.student.foundations.planet

import com.telsarex.onyourown.ui.common.mvi.State

/**
 * Both flags stay false until a student is read from saved state.
 */
internal data class MissionControlFoundationsState(
    val hasAssignment: Boolean = false,
    val hasExploreZone: Boolean = false
) : State

package com.telsarex.onyourown.ui.student.foundations.planet

import com.telsarex.onyourown.ui.common.mvi.State

/**
 * Every flag stays false until the student's activities are read. No Foundations activity names a
 * library, so hasLibrary stays false; loading covers the buttons while content is requested.
 */
data class MissionControlFoundationsState(
    val hasAssignment: Boolean = false,
    val hasLibrary: Boolean = false,
    val hasExploreZone: Boolean = false,
    val loading: Boolean = false
) : State

package com.telsarex.onyourown.ui.student.foundations.planet

import com.telsarex.onyourown.ui.common.mvi.Intent

/**
 * Lists the three button clicks that the Foundations mission-control screen can send as MVI
 * intents; each one is a stateless singleton.
 */
sealed interface MissionControlFoundationsIntent: Intent {
    data object OnQuestsButtonClicked : MissionControlFoundationsIntent
    data object OnLibraryButtonClicked : MissionControlFoundationsIntent
    data object OnExploreZoneButtonClicked: MissionControlFoundationsIntent
}

package com.telsarex.onyourown.ui.student.foundations.planet

import androidx.lifecycle.SavedStateHandle

import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.ui.student.foundations.planet.MissionControlFoundationsEffect.OnOpenExploreZone
import com.telsarex.onyourown.ui.student.foundations.planet.MissionControlFoundationsEffect.OnOpenQuests
import com.telsarex.onyourown.ui.student.foundations.planet.MissionControlFoundationsIntent.OnExploreZoneButtonClicked
import com.telsarex.onyourown.ui.student.foundations.planet.MissionControlFoundationsIntent.OnQuestsButtonClicked
import com.telsarex.onyourown.ui.common.mvi.BaseViewModel

internal class MissionControlFoundationsViewModel(
    savedStateHandle: SavedStateHandle
) : BaseViewModel<MissionControlFoundationsIntent, MissionControlFoundationsState, MissionControlFoundationsEffect>(
    MissionControlFoundationsState()
) {
    /**
     * Assigned only when saved state holds "student"; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var studentBean: StudentBean

    init {
        // With no "student" entry, the state keeps its false defaults and studentBean stays unset.
        savedStateHandle.get<StudentBean>("student")?.let {
            studentBean = it
            // studentBean must be assigned before this line because both checks read it.
            reduceState { copy(hasAssignment = hasAssignment(), hasExploreZone = hasExploreZone()) }
        }
    }
    override suspend fun handleIntent(intent: MissionControlFoundationsIntent) =
        when (intent) {
            OnQuestsButtonClicked -> handleQuestsButtonClicked()
            OnExploreZoneButtonClicked -> handleExploreZoneButtonClicked()
        }

    /**
     * Clicks change no state; they only emit a one-off effect for the view to navigate.
     */
    private fun handleQuestsButtonClicked() {
        dispatchEffect(OnOpenQuests)
    }

    private fun handleExploreZoneButtonClicked() {
        dispatchEffect(OnOpenExploreZone)
    }

    private fun hasAssignment() =
        studentBean.hasActivity(WORLD_FOUNDATIONS, "assignment")

    private fun hasExploreZone() =
        studentBean.hasActivity(WORLD_FOUNDATIONS, "explore zone")

    companion object {
        private const val WORLD_FOUNDATIONS = "foundations"
    }
}

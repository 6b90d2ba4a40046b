/*
 * Builds the Foundations planet's screen state once, at construction, from the student held in the
 * app's global settings, and maps each button click to a navigation effect. Property
 * initialisation reads the student, and init then sets the assignment and explore-zone flags by
 * asking that student about activities in the foundations world. This class never changes library
 * or loading. Intents reach handleIntent, which routes each of the three clicks to its own
 * handler.
 */
package com.telsarex.onyourown.ui.student.foundations.planet

import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.core.setting.AppSettings
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.usecase.booklist.GetFoundationsQuestsRequestUseCase
import com.telsarex.onyourown.ui.student.foundations.planet.MissionControlFoundationsEffect.OnOpenExploreZone
import com.telsarex.onyourown.ui.student.foundations.planet.MissionControlFoundationsEffect.OnOpenLibrary
import com.telsarex.onyourown.ui.student.foundations.planet.MissionControlFoundationsEffect.OnOpenQuests
import com.telsarex.onyourown.ui.student.foundations.planet.MissionControlFoundationsIntent.OnExploreZoneButtonClicked
import com.telsarex.onyourown.ui.student.foundations.planet.MissionControlFoundationsIntent.OnLibraryButtonClicked
import com.telsarex.onyourown.ui.student.foundations.planet.MissionControlFoundationsIntent.OnQuestsButtonClicked
import com.telsarex.onyourown.ui.common.mvi.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The Foundations planet: which of its sub-planets the signed-in student has, and where each leads.
 */
@HiltViewModel
class MissionControlFoundationsViewModel @Inject constructor(
    val foundationsCallbacks: FoundationsCallbacks,
    private val getFoundationsQuestsRequestUseCase: GetFoundationsQuestsRequestUseCase
) : BaseViewModel<MissionControlFoundationsIntent, MissionControlFoundationsState, MissionControlFoundationsEffect>(
    MissionControlFoundationsState()
) {
    /**
     * The signed-in student of the global state; with none, the state keeps its false defaults.
     */
    val studentBean: StudentBean? = AppSettings.getInstance().globalStateBean.student

    /**
     * Runs after studentBean is initialised, since Kotlin runs property initialisers and init
     * blocks in declaration order; moving this block above the property would read null.
     */
    init {
        // Both flags go into one reduceState call, so observers see a single state change rather
        // than two.
        studentBean?.let { student ->
            reduceState { copy(hasAssignment = hasAssignment(student), hasExploreZone = hasExploreZone(student)) }
        }
    }

    /**
     * The when is the function's expression and has no else branch, so the compiler requires it to
     * cover every intent; a new intent needs its own branch here.
     */
    override suspend fun handleIntent(intent: MissionControlFoundationsIntent) =
        when (intent) {
            OnQuestsButtonClicked -> handleQuestsButtonClicked()
            OnLibraryButtonClicked -> handleLibraryButtonClicked()
            OnExploreZoneButtonClicked -> handleExploreZoneButtonClicked()
        }

    /** The request of the student's quests, which the book list loads. */
    fun questsRequest(): BookListRequestData = getFoundationsQuestsRequestUseCase()

    /**
     * Clicks change no state; they only emit a one-off effect for the view to navigate.
     */
    private fun handleQuestsButtonClicked() {
        dispatchEffect(OnOpenQuests)
    }

    private fun handleLibraryButtonClicked() {
        dispatchEffect(OnOpenLibrary)
    }

    private fun handleExploreZoneButtonClicked() {
        dispatchEffect(OnOpenExploreZone)
    }

    /**
     * Both checks use the same world key and differ only in the activity kind; a flag is true only
     * when hasActivity reports that kind.
     */
    private fun hasAssignment(studentBean: StudentBean) =
        studentBean.hasActivity(WORLD_FOUNDATIONS, "assignment")

    private fun hasExploreZone(studentBean: StudentBean) =
        studentBean.hasActivity(WORLD_FOUNDATIONS, "explore zone")

    companion object {
        // Shared by both activity checks, so changing it changes both flags together.
        private const val WORLD_FOUNDATIONS = "foundations"
    }
}

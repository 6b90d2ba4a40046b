/*
 * Lists the effects the foundations Mission Control screen can emit, each a stateless object
 * naming a destination to open; being sealed, an exhaustive when must handle all three.
 */
package com.telsarex.onyourown.ui.student.foundations.planet

import com.telsarex.onyourown.ui.common.mvi.Effect

sealed interface MissionControlFoundationsEffect : Effect {
    object OnOpenQuests : MissionControlFoundationsEffect
    object OnOpenLibrary : MissionControlFoundationsEffect
    object OnOpenExploreZone : MissionControlFoundationsEffect
}

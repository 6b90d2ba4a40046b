/*
 * Defines the one-time events the explore zone raises for its host to act on: opening a node's
 * activity by name, crediting earned stars, or showing an alert message.
 */
package com.telsarex.onyourown.ui.student.foundations.explorezone

import com.telsarex.onyourown.domain.student.model.explorezone.AlertMessage
import com.telsarex.onyourown.domain.student.model.explorezone.Node
import com.telsarex.onyourown.ui.common.mvi.Effect

// Effects are one-time events
sealed interface ExploreZoneEffect : Effect {
    /**
     * The activityName string selects which activity opens; the fragment's Navigation acts only on
     * four fixed names.
     */
    data class OpenNodeResource(
        val node: Node,
        val activityName: String
    ) : ExploreZoneEffect

    data class AwardStars(
        val starsEarned: Int
    ) : ExploreZoneEffect

    data class ShowAlertMessage(
        val alertMessage: AlertMessage
    ) : ExploreZoneEffect
}

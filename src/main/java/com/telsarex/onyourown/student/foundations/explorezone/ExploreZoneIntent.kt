package com.telsarex.onyourown.student.foundations.explorezone

import androidx.compose.ui.geometry.Rect
import com.telsarex.onyourown.domain.student.model.explorezone.Node
import com.telsarex.onyourown.ui.common.mvi.Intent

/**
 * Being sealed, every case is known at compile time, so a `when` expression over these intents
 * must cover each one.
 */
sealed interface ExploreZoneIntent : Intent {
    /**
     * Intent that is triggered when the node's popup is closed
     */
    object OnNodeClosed : ExploreZoneIntent

    object OnAlertMessageClosed : ExploreZoneIntent

    /**
     * Intent that is triggered when the audio button of the node popup is clicked
     *
     * @param node the node shown in the popup
     */
    data class OnNodePopupAudioClicked (
        val node: Node,
    ) : ExploreZoneIntent

    object OnAlertMessageAudioClicked : ExploreZoneIntent

    object OnProgressMessageAudioClicked : ExploreZoneIntent

    object OnNextMissionClicked : ExploreZoneIntent
    /**
     * Carries the node's on-screen bounds and the scroll position at the moment of the click, not
     * only the node itself.
     */
    data class OnNodeClicked(
        val node: Node,
        val nodeBounds: Rect,
        val scrollPosition: Int
    ) : ExploreZoneIntent

    data class OpenNodeResource(
        val node: Node,
        val activityName: String
    ) : ExploreZoneIntent

}

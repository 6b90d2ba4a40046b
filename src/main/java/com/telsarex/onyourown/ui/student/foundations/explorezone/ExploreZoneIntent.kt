/*
 * Closed set of explore zone user actions; because the interface is sealed, a when over
 * ExploreZoneIntent can cover every variant without an else branch.
 */
package com.telsarex.onyourown.ui.student.foundations.explorezone

import androidx.compose.ui.geometry.Rect
import com.telsarex.onyourown.domain.student.model.explorezone.Node
import com.telsarex.onyourown.ui.common.mvi.Intent

sealed interface ExploreZoneIntent : Intent {
	object OnNextMissionClicked : ExploreZoneIntent
	/**
	 * Besides the node, carries its on-screen bounds and the scroll position at the moment of the
	 * click.
	 */
	data class OnNodeClicked(val node: Node, val nodeBounds: Rect, val scrollPosition: Int) : ExploreZoneIntent
	data class OnNodePopupAudioClicked(val node: Node) : ExploreZoneIntent
	object OnNodeClosed : ExploreZoneIntent
	data class OpenNodeResource(val node: Node, val activityName: String) : ExploreZoneIntent
	object OnProgressMessageAudioClicked : ExploreZoneIntent
}

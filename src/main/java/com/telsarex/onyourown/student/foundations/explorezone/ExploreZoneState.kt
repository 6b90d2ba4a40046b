package com.telsarex.onyourown.student.foundations.explorezone

import androidx.compose.ui.geometry.Rect
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.student.model.explorezone.ExploreZone
import com.telsarex.onyourown.domain.student.model.explorezone.Node
import com.telsarex.onyourown.ui.common.mvi.State
import com.telsarex.onyourown.ui.common.recorder.AudioPlayer

/**
 * Data class to hold the current `State` of the `ExploreZone`
 *
 * @property exploreZoneData variable holding the data for the Explore Zone, wrapped in a `Uninitialized` state by default
 * @property showLoadingIndicator flag to show the loading indicator on screen, which is `false` by default
 * @property nodePopupNode the [Node] item shown in the node popup, `null` when no popup is shown
 * @property nodePopupNodeBounds the bounds of the node, which handles the location of where the popup node will be displayed on screen
 * @property nodePopupAudioPlayerState player state to keep track of whether the [AudioPlayer] is currently playing or not
 */
data class ExploreZoneState (
    val exploreZoneData: Result<ExploreZone> = Result.Uninitialized,
    val showLoadingIndicator: Boolean = false,
    val nodePopupNode: Node? = null,
    val nodePopupNodeBounds: Rect? = null,
    val nodePopupAudioPlayerState: AudioPlayer.State = AudioPlayer.State.NONE,
    val hasViewedAlertMessage: Boolean = false,
    val alertMessageAudioPlayerState: AudioPlayer.State = AudioPlayer.State.NONE,
    val progressMessageAudioPlayerState: AudioPlayer.State = AudioPlayer.State.NONE
) : State

/*
 * Immutable explore zone screen state: zone data wrapped in a Result, a loading flag, the open
 * node popup, and separate audio player states for the popup and the progress message.
 */
package com.telsarex.onyourown.ui.student.foundations.explorezone

import androidx.compose.ui.geometry.Rect
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.student.model.explorezone.ExploreZone
import com.telsarex.onyourown.domain.student.model.explorezone.Node
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.common.mvi.State

/**
 * The defaults describe a fresh screen: data Uninitialized, no popup (node and bounds both null)
 * and both players NONE.
 */
data class ExploreZoneState(
	val exploreZoneData: Result<ExploreZone> = Result.Uninitialized,
	val showLoadingIndicator: Boolean = false,
	val nodePopupNode: Node? = null,
	val nodePopupNodeBounds: Rect? = null,
	val nodePopupAudioPlayerState: AudioPlayer.State = AudioPlayer.State.NONE,
	val progressMessageAudioPlayerState: AudioPlayer.State = AudioPlayer.State.NONE
) : State

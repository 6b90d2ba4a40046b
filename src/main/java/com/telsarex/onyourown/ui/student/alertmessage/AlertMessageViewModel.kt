/*
 * Drives the alert popup from one message taken out of the saved state at construction and an
 * audio state that starts at NONE. handleIntent sends an audio tap to a toggle, and sends a close
 * to stopping audio followed by a Dismiss effect. A tap on a message without audio changes
 * nothing. With audio, the state goes from NONE to PREPARING at once and to PLAYING when the
 * player reports a start, and the player is stopped again when the view model is cleared.
 */
package com.telsarex.onyourown.ui.student.alertmessage

import androidx.lifecycle.SavedStateHandle
import com.telsarex.onyourown.domain.student.model.explorezone.AlertMessage
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.common.mvi.BaseViewModel
import com.telsarex.onyourown.ui.common.mvi.Effect
import com.telsarex.onyourown.ui.common.mvi.Intent
import com.telsarex.onyourown.ui.common.mvi.State
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.MalformedURLException
import java.net.URISyntaxException
import javax.inject.Inject

/**
 * alertMessage stays null when nothing was saved under the key, and then audio taps do nothing.
 */
data class AlertMessageState(
    val alertMessage: AlertMessage? = null,
    val audioPlayerState: AudioPlayer.State = AudioPlayer.State.NONE
) : State

sealed interface AlertMessageIntent : Intent {
    object OnAudioClicked : AlertMessageIntent
    object OnMessageClosed : AlertMessageIntent
}

sealed interface AlertMessageEffect : Effect {
    object Dismiss : AlertMessageEffect
}

/**
 * The message handed in under "alertMessage", with its audio played as a toggle; closing stops it.
 */
@HiltViewModel
class AlertMessageViewModel @Inject constructor(
    private val audioPlayer: AudioPlayer,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<AlertMessageIntent, AlertMessageState, AlertMessageEffect>(
    AlertMessageState(alertMessage = savedStateHandle.get<AlertMessage>("alertMessage"))
) {
    override suspend fun handleIntent(intent: AlertMessageIntent) {
        when (intent) {
            AlertMessageIntent.OnAudioClicked -> handleOnAudioClicked()
            // Stopping first keeps the sound from playing on after the popup goes away.
            AlertMessageIntent.OnMessageClosed -> {
                stopAudio()
                dispatchEffect(AlertMessageEffect.Dismiss)
            }
        }
    }

    private fun handleOnAudioClicked() {
        val audioUrl = state.value.alertMessage?.audioUrl?.takeIf { it.isNotEmpty() } ?: return
        // Only NONE starts and only PLAYING stops. PREPARING falls into the empty branch, so a
        // second tap before playback begins cannot start another player.
        when (state.value.audioPlayerState) {
            AudioPlayer.State.NONE -> {
                reduceState { copy(audioPlayerState = AudioPlayer.State.PREPARING) }
                try {
                    audioPlayer.playAudioUrl(
                        audioUrl,
                        { reduceState { copy(audioPlayerState = AudioPlayer.State.PLAYING) } },
                        { reduceState { copy(audioPlayerState = AudioPlayer.State.NONE) } },
                        { reduceState { copy(audioPlayerState = AudioPlayer.State.NONE) } },
                        null
                    )
                } catch (e: MalformedURLException) {
                    // Returning to NONE from PREPARING lets a later tap try again instead of
                    // leaving the toggle stuck.
                    reduceState { copy(audioPlayerState = AudioPlayer.State.NONE) }
                } catch (e: URISyntaxException) {
                    reduceState { copy(audioPlayerState = AudioPlayer.State.NONE) }
                }
            }
            AudioPlayer.State.PLAYING -> stopAudio()
            else -> {}
        }
    }

    private fun stopAudio() {
        audioPlayer.stop()
        reduceState { copy(audioPlayerState = AudioPlayer.State.NONE) }
    }

    override fun onCleared() {
        audioPlayer.stop()
        super.onCleared()
    }
}

/*
 * Holds the popup's text and audio state. The message and audio URL come from the fragment
 * arguments through SavedStateHandle, and onAudioClicked starts or stops the shared AudioPlayer.
 * The player's callbacks keep audioPlaying in step, so the screen can switch labels.
 */
package com.telsarex.onyourown.ui.student.login.popupmessage

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import javax.inject.Inject

data class LoginPopupMessageState(
    val message: String,
    val audioUrl: String?,
    val audioPlaying: Boolean = false
)

/**
 * A message shown over the sign-in screens (the fragment's "message" and "audioUrl" arguments),
 * with a button that reads it aloud.
 */
@HiltViewModel
class LoginPopupMessageViewModel @Inject constructor(
    private val audioPlayer: AudioPlayer,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing message becomes an empty string and an empty audio URL becomes null, so the
     * screen's null check alone decides whether the audio button shows.
     */
    private val _state = MutableStateFlow(
        LoginPopupMessageState(
            message = savedStateHandle.get<String>(ARG_MESSAGE) ?: "",
            audioUrl = savedStateHandle.get<String>(ARG_AUDIO_URL)?.takeIf { it.isNotEmpty() }
        )
    )
    val state: StateFlow<LoginPopupMessageState> = _state

    fun onAudioClicked() {
        // Does nothing when there is no URL.
        val url = _state.value.audioUrl ?: return
        // While playing, a click stops the player and clears the flag at once.
        if (_state.value.audioPlaying) {
            audioPlayer.stop()
            _state.update { it.copy(audioPlaying = false) }
        } else {
            // The flag is not set here: it turns true only when the player calls the first
            // callback, and the other two callbacks clear it.
            audioPlayer.playAudioUrl(
                url,
                { _state.update { it.copy(audioPlaying = true) } },
                { _state.update { it.copy(audioPlaying = false) } },
                { _state.update { it.copy(audioPlaying = false) } },
                null
            )
        }
    }

    override fun onCleared() {
        // Stops playback when the view model is discarded, so audio does not outlive the popup.
        audioPlayer.stop()
    }

    companion object {
        const val ARG_MESSAGE = "message"
        const val ARG_AUDIO_URL = "audioUrl"
    }
}

/*
 * Loads the word once at creation, using the id from saved state, and copies every result emission
 * into state. Audio plays from the loaded word's URL, and player callbacks keep audioPlayerState
 * in step. Both the close intent and clearing of the view model stop the player.
 */
package com.telsarex.onyourown.ui.student.vocabcard

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.data
import com.telsarex.onyourown.domain.student.usecase.vocabcard.GetVocabWordUseCase
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.common.mvi.BaseViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** The card of a tapped word ("vocabWordId"): loaded once, its audio played on request. */
class VocabCardViewModel(
    getVocabWordUseCase: GetVocabWordUseCase,
    private val audioPlayer: AudioPlayer,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<VocabCardIntent, VocabCardState, VocabCardEffect>(VocabCardState()) {

    init {
        // A missing id becomes an empty string and is still requested.
        getVocabWordUseCase(GetVocabWordUseCase.Params(savedStateHandle.get<String>("vocabWordId").orEmpty()))
            .onEach { result -> reduceState { it.copy(vocabWord = result) } }
            .launchIn(viewModelScope)
    }

    override suspend fun handleIntent(intent: VocabCardIntent) = when (intent) {
        VocabCardIntent.OnAudioButtonClicked -> playAudio()
        VocabCardIntent.OnCloseButtonClicked -> {
            // Stops playback before the close effect, so audio does not carry on while the dialog
            // goes away.
            audioPlayer.stop()
            dispatchEffect(VocabCardEffect.OnCloseDialog)
        }
    }

    private fun playAudio() {
        val url = state.value.vocabWord.data()?.audioUrl
        // With no loaded word, or with a null or empty URL, the tap does nothing.
        if (url.isNullOrEmpty()) return
        // Only onStart sets PLAYING. Completion, pause and error all reset to NONE, so the state
        // follows whichever way playback ends.
        audioPlayer.playAudioUrl(
            url,
            onStart = { reduceState { it.copy(audioPlayerState = AudioPlayer.State.PLAYING) } },
            onComplete = { reduceState { it.copy(audioPlayerState = AudioPlayer.State.NONE) } },
            onPause = { reduceState { it.copy(audioPlayerState = AudioPlayer.State.NONE) } },
            onError = { reduceState { it.copy(audioPlayerState = AudioPlayer.State.NONE) } }
        )
    }

    override fun onCleared() {
        audioPlayer.stop()
        super.onCleared()
    }
}

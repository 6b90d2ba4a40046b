/*
 * Defines the word card's screen contract: state holds the word's load result, which is
 * Uninitialized until the first emission, and whether audio is playing. The two taps are intents,
 * and closing is a one-shot effect.
 */
package com.telsarex.onyourown.ui.student.vocabcard

import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.student.model.vocabcard.VocabWord
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.common.mvi.Effect
import com.telsarex.onyourown.ui.common.mvi.Intent
import com.telsarex.onyourown.ui.common.mvi.State

data class VocabCardState(
    val vocabWord: Result<VocabWord> = Result.Uninitialized,
    val audioPlayerState: AudioPlayer.State = AudioPlayer.State.NONE
) : State

sealed interface VocabCardIntent : Intent {
    object OnAudioButtonClicked : VocabCardIntent
    object OnCloseButtonClicked : VocabCardIntent
}

sealed interface VocabCardEffect : Effect {
    object OnCloseDialog : VocabCardEffect
}

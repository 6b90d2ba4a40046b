/*
 * Lays out one book recorder row with a timestamp, a 4 dp gap, and then either a seek bar or a
 * volume bar. Which bar appears depends on whether audio exists. Seek bar changes are passed
 * straight to the caller's callback, and the bar only accepts input while the player is playing or
 * paused.
 */
package com.telsarex.onyourown.ui.student.audio.bookrecorder.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.student.audio.bookrecorder.BookRecorderState
import com.telsarex.onyourown.ui.student.audio.components.Seekbar
import com.telsarex.onyourown.ui.student.audio.components.Timestamp
import com.telsarex.onyourown.ui.student.audio.components.VolumeBar

@Composable
fun TimestampSeekBarRow(
    state: BookRecorderState,
    onSeekBarValueChanged: (Float) -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Timestamp(
            text = state.timestamp
        )
        Spacer(Modifier.width(4.dp))
        // Before any audio exists there is nothing to seek, so the state's volume level is shown
        // instead.
        if (showSeekBar(state)) {
            Seekbar(
                enabled = getSeekBarEnabled(state.audioPlayerState),
                value = state.seekBarPercent,
                onValueChange = { onSeekBarValueChanged(it) }
            )
        } else {
            VolumeBar(
                volumePercent = state.volume
            )
        }
    }
}

/**
 * Either flag is enough: a finished recording with no existing audio still gives a seek bar.
 */
private fun showSeekBar(state: BookRecorderState): Boolean = state.hasFinishedRecording || state.hasExistingAudio

/**
 * Every other AudioPlayer.State value leaves the seek bar visible but disabled.
 */
private fun getSeekBarEnabled(playerState: AudioPlayer.State): Boolean =
    playerState == AudioPlayer.State.PLAYING || playerState == AudioPlayer.State.PAUSED

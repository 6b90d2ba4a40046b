/*
 * Builds the book recorder UI as three layered composables. The outermost one forwards one-off
 * BookRecorderEffect events from the view model to callbacks supplied by the host. The middle one
 * reads the view model's state and turns each user action into a BookRecorderIntent dispatch. The
 * innermost one is stateless and lays out the control buttons beside a timestamp seek bar. State
 * flows down into that layout and actions flow back up as intents, which lets the previews render
 * the layout directly from hand-built BookRecorderState values.
 */
package com.telsarex.onyourown.ui.student.audio.bookrecorder

import com.telsarex.onyourown.domain.student.model.recording.UploadRecording
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.common.audio.AudioRecorder
import com.telsarex.onyourown.ui.common.mvi.collectAsState
import com.telsarex.onyourown.ui.common.mvi.collectEffect
import com.telsarex.onyourown.ui.student.audio.bookrecorder.components.BookRecorderButtonRow
import com.telsarex.onyourown.ui.student.audio.bookrecorder.components.TimestampSeekBarRow

/**
 * Host-facing entry point that handles effects first and then renders the screen, so a host only
 * supplies platform actions such as dialogs, permission requests and screen wake control.
 */
@Composable
fun BookRecorderScreen(
    showNoMicrophoneDialog: () -> Unit,
    requestRecordAudioPermission: () -> Unit,
    showPermissionRequiredDialog: () -> Unit,
    setKeepScreenOn: (keepScreenOn: Boolean) -> Unit,
    triggerUploadResponseCallback: (uploadRecording: UploadRecording?, bookFinished: Boolean) -> Unit,
    viewModel: BookRecorderViewModel,
) {
    // The with block makes viewModel the receiver, so collectEffect is called on it without naming
    // it.
    with(viewModel) {
        // Each effect maps to one host callback, and payloads are passed through unchanged; for
        // example, TriggerUploadResponseCallback hands over its possibly null response together
        // with bookFinished.
        collectEffect { effect ->
            when (effect) {
                BookRecorderEffect.ShowNoMicrophoneDialog -> showNoMicrophoneDialog()
                BookRecorderEffect.RequestRecordAudioPermission -> requestRecordAudioPermission()
                BookRecorderEffect.ShowPermissionRequiredDialog -> showPermissionRequiredDialog()
                is BookRecorderEffect.SetKeepScreenOn -> setKeepScreenOn(effect.value)
                is BookRecorderEffect.TriggerUploadResponseCallback -> triggerUploadResponseCallback(effect.response, effect.bookFinished)
            }
        }
    }
    // Rendering is delegated to the view-model overload, so effect handling and drawing happen in
    // the same composable call.
    BookRecorderScreen(viewModel)
}

/**
 * Adapter between the view model and the stateless layout: it supplies the current state value and
 * wraps every callback as an intent dispatch, so the layout never references the view model.
 */
@Composable
fun BookRecorderScreen(viewModel: BookRecorderViewModel) {
    BookRecorderScreen(
        state = viewModel.collectAsState().value,
        onRecordButtonClicked = { viewModel.dispatchIntent(BookRecorderIntent.OnRecordButtonClicked) },
        onPauseRecordButtonClicked = { viewModel.dispatchIntent(BookRecorderIntent.OnPauseRecordButtonClicked) },
        onStopRecordButtonClicked = { viewModel.dispatchIntent(BookRecorderIntent.OnStopRecordButtonClicked) },
        onPlayButtonClicked = { viewModel.dispatchIntent(BookRecorderIntent.OnPlayButtonClicked) },
        onRedoButtonClicked = { viewModel.dispatchIntent(BookRecorderIntent.OnRedoButtonClicked) },
        onStopAudioButtonClicked = { viewModel.dispatchIntent(BookRecorderIntent.OnStopAudioButtonClicked) },
        onUploadButtonClicked = { viewModel.dispatchIntent(BookRecorderIntent.OnUploadButtonClicked) },
        onSeekBarValueChanged = { value -> viewModel.dispatchIntent(BookRecorderIntent.OnSeekBarValueChanged(value)) },
    )
}

/**
 * Stateless layout that receives everything through parameters, which is what allows the previews
 * below to call it with fixed states and no-op lambdas.
 */
@Composable
fun BookRecorderScreen(
    state: BookRecorderState,
    onRecordButtonClicked: () -> Unit,
    onPauseRecordButtonClicked: () -> Unit,
    onStopRecordButtonClicked: () -> Unit,
    onPlayButtonClicked: () -> Unit,
    onRedoButtonClicked: () -> Unit,
    onStopAudioButtonClicked: () -> Unit,
    onUploadButtonClicked: () -> Unit,
    onSeekBarValueChanged: (value: Float) -> Unit,
) {
    // The row uses 4dp padding, and its children are vertically centred so that the buttons and
    // the seek bar line up.
    Row(
        modifier = Modifier.padding(4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The state and seven callbacks are passed by position rather than by name, so this
        // argument order must match the parameter order of BookRecorderButtonRow.
        BookRecorderButtonRow(
            state,
            onRecordButtonClicked,
            onPauseRecordButtonClicked,
            onStopRecordButtonClicked,
            onPlayButtonClicked,
            onRedoButtonClicked,
            onStopAudioButtonClicked,
            onUploadButtonClicked
        )

        // Fixed 4dp gap between the buttons and the seek bar.
        Spacer(modifier = Modifier.width(4.dp))

        // The seek bar row gets the same state but only the seek callback, because button actions
        // are not its concern.
        TimestampSeekBarRow(
            state,
            onSeekBarValueChanged
        )
    }
}

/**
 * Renders the default BookRecorderState, with nothing recorded or playing.
 */
@Preview
@Composable
private fun BookRecorderScreenPreview() {
    BookRecorderScreen(
        state = BookRecorderState(),
        onRecordButtonClicked = {},
        onPauseRecordButtonClicked = {},
        onStopRecordButtonClicked = {},
        onPlayButtonClicked = {},
        onRedoButtonClicked = {},
        onStopAudioButtonClicked = {},
        onUploadButtonClicked = {},
        onSeekBarValueChanged = { _: Float -> }
    )
}

/**
 * Recording state with timestamp "01:01" and seekBarPercent 0.2f, which sets the seek bar at one
 * fifth of its range.
 */
@Preview
@Composable
private fun BookRecorderScreenPreviewRecording() {
    BookRecorderScreen(
        state = BookRecorderState(
            recorderState = AudioRecorder.State.RECORDING,
            timestamp = "01:01",
            seekBarPercent = 0.2f
        ),
        onRecordButtonClicked = {},
        onPauseRecordButtonClicked = {},
        onStopRecordButtonClicked = {},
        onPlayButtonClicked = {},
        onRedoButtonClicked = {},
        onStopAudioButtonClicked = {},
        onUploadButtonClicked = {},
        onSeekBarValueChanged = { _: Float -> }
    )
}

/**
 * Same timestamp and seek position as the recording preview, but with the recorder paused, so the
 * two can be compared.
 */
@Preview
@Composable
private fun BookRecorderScreenPreviewRecordingPaused() {
    BookRecorderScreen(
        state = BookRecorderState(
            recorderState = AudioRecorder.State.PAUSED,
            timestamp = "01:01",
            seekBarPercent = 0.2f
        ),
        onRecordButtonClicked = {},
        onPauseRecordButtonClicked = {},
        onStopRecordButtonClicked = {},
        onPlayButtonClicked = {},
        onRedoButtonClicked = {},
        onStopAudioButtonClicked = {},
        onUploadButtonClicked = {},
        onSeekBarValueChanged = { _: Float -> }
    )
}

/**
 * Finished recording with existing audio, which is the state reached after stopping a recording.
 */
@Preview
@Composable
private fun BookRecorderScreenPreviewFinishedRecording() {
    BookRecorderScreen(
        state = BookRecorderState(
            hasExistingAudio = true,
            hasFinishedRecording = true
        ),
        onRecordButtonClicked = {},
        onPauseRecordButtonClicked = {},
        onStopRecordButtonClicked = {},
        onPlayButtonClicked = {},
        onRedoButtonClicked = {},
        onStopAudioButtonClicked = {},
        onUploadButtonClicked = {},
        onSeekBarValueChanged = { _: Float -> }
    )
}

/**
 * Existing audio with default recorder and player states.
 */
@Preview
@Composable
private fun BookRecorderScreenPreviewHasExistingAudio() {
    BookRecorderScreen(
        state = BookRecorderState(
            hasExistingAudio = true
        ),
        onRecordButtonClicked = {},
        onPauseRecordButtonClicked = {},
        onStopRecordButtonClicked = {},
        onPlayButtonClicked = {},
        onRedoButtonClicked = {},
        onStopAudioButtonClicked = {},
        onUploadButtonClicked = {},
        onSeekBarValueChanged = { _: Float -> }
    )
}

/**
 * Existing audio while the player is in PLAYING.
 */
@Preview
@Composable
private fun BookRecorderScreenPreviewPlayingAudio() {
    BookRecorderScreen(
        state = BookRecorderState(
            audioPlayerState = AudioPlayer.State.PLAYING,
            hasExistingAudio = true
        ),
        onRecordButtonClicked = {},
        onPauseRecordButtonClicked = {},
        onStopRecordButtonClicked = {},
        onPlayButtonClicked = {},
        onRedoButtonClicked = {},
        onStopAudioButtonClicked = {},
        onUploadButtonClicked = {},
        onSeekBarValueChanged = { _: Float -> }
    )
}

/**
 * Existing audio while the player is in PAUSED.
 */
@Preview
@Composable
private fun BookRecorderScreenPreviewPausedAudio() {
    BookRecorderScreen(
        state = BookRecorderState(
            audioPlayerState = AudioPlayer.State.PAUSED,
            hasExistingAudio = true
        ),
        onRecordButtonClicked = {},
        onPauseRecordButtonClicked = {},
        onStopRecordButtonClicked = {},
        onPlayButtonClicked = {},
        onRedoButtonClicked = {},
        onStopAudioButtonClicked = {},
        onUploadButtonClicked = {},
        onSeekBarValueChanged = { _: Float -> }
    )
}

/**
 * Player in PREPARING with hasExistingAudio left at its default value.
 */
@Preview
@Composable
private fun BookRecorderScreenPreviewPreparingAudio() {
    BookRecorderScreen(
        state = BookRecorderState(
            audioPlayerState = AudioPlayer.State.PREPARING
        ),
        onRecordButtonClicked = {},
        onPauseRecordButtonClicked = {},
        onStopRecordButtonClicked = {},
        onPlayButtonClicked = {},
        onRedoButtonClicked = {},
        onStopAudioButtonClicked = {},
        onUploadButtonClicked = {},
        onSeekBarValueChanged = { _: Float -> }
    )
}

/**
 * Renders the default BookRecorderState through the same call as the first preview.
 */
@Preview
@Composable
private fun BookRecorderScreenPreviewIncreasedFont() {
    BookRecorderScreen(
        state = BookRecorderState(),
        onRecordButtonClicked = {},
        onPauseRecordButtonClicked = {},
        onStopRecordButtonClicked = {},
        onPlayButtonClicked = {},
        onRedoButtonClicked = {},
        onStopAudioButtonClicked = {},
        onUploadButtonClicked = {},
        onSeekBarValueChanged = { _: Float -> }
    )
}

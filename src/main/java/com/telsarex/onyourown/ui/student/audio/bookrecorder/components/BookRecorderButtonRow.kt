package com.telsarex.onyourown.ui.student.audio.bookrecorder.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.common.audio.AudioRecorder
import com.telsarex.onyourown.ui.student.audio.bookrecorder.BookRecorderState
import com.telsarex.onyourown.ui.student.audio.components.CircleLoadingIcon
import com.telsarex.onyourown.ui.student.audio.components.RecorderButton
import com.telsarex.onyourownui.student.R

/**
 * Methods to create various stateful components for the Book Recorder screen's footer row.
 */

@Composable
fun BookRecorderButtonRow(
    state: BookRecorderState,
    onRecordButtonClicked: () -> Unit,
    onPauseRecordButtonClicked: () -> Unit,
    onStopRecordButtonClicked: () -> Unit,
    onPlayButtonClicked: () -> Unit,
    onRedoButtonClicked: () -> Unit,
    onStopAudioButtonClicked: () -> Unit,
    onUploadButtonClicked: () -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // The recording button is replaced with a pause button during recording.
        if (showStartRecordingButton(state.recorderState)) {
            // While paused, this start button sits beside the stop button and is still wired to
            // onRecordButtonClicked, so the same handler serves resuming. It stays disabled once
            // recording is finished or audio exists.
            StartRecordingButton(getRecorderEnabled(state), onRecordButtonClicked)
        } else if (showPauseRecordingButton(state.recorderState)) {
            PauseRecordingButton(onPauseRecordButtonClicked)
        }

        // Once recording is started, a stop button is shown as well.
        if (showStopRecordingButton(state.recorderState)) {
            StopRecordingButton(onStopRecordButtonClicked)
        }

        // A redo button is shown unless audio is playing or paused.
        if (showRedoButton(state.audioPlayerState)) {
            // Redo and stop-audio share this slot: showRedoButton is the negation of
            // showStopButton, so exactly one of them is always rendered.
            RedoRecordingButton(getRedoEnabled(state), onRedoButtonClicked)
        }

        // A stop button is shown while audio is playing or paused.
        if (showStopButton(state.audioPlayerState)) {
            StopAudioButton(getStopAudioEnabled(state.audioPlayerState), onStopAudioButtonClicked)
        }

        // The play button is always present, even while recording. It is enabled only after
        // recording is finished or when audio already exists.
        PlayAudioButton(state, onPlayButtonClicked)

        UploadAudioButton(state, onUploadButtonClicked)
    }
}

@Composable
private fun StartRecordingButton(enabled: Boolean, onClicked: () -> Unit) {
    RecorderButton(
        R.drawable.recorder_mic,
        enabled,
        stringResource(R.string.book_recorder_start_recording_content_description),
        onClicked
    )
}

@Composable
private fun PauseRecordingButton(onClicked: () -> Unit) {
    RecorderButton(
        R.drawable.recorder_pause,
        true,
        stringResource(R.string.book_recorder_pause_recording_content_description),
        onClicked
    )
}

@Composable
private fun StopRecordingButton(onClicked: () -> Unit) {
    RecorderButton(
        R.drawable.recorder_stop,
        true,
        stringResource(R.string.book_recorder_stop_recording_content_description),
        onClicked
    )
}

@Composable
private fun RedoRecordingButton(enabled: Boolean, onClicked: () -> Unit) {
    RecorderButton(
        R.drawable.recorder_redo,
        enabled,
        stringResource(R.string.book_recorder_redo_recording_content_description),
        onClicked
    )
}

@Composable
private fun StopAudioButton(enabled: Boolean, onClicked: () -> Unit) {
    RecorderButton(
        R.drawable.recorder_stop,
        enabled,
        stringResource(R.string.book_recorder_stop_audio_content_description),
        onClicked
    )
}

@Composable
fun PlayAudioButton(state: BookRecorderState, onClicked: () -> Unit) {
    // While PREPARING, no play button exists, so no second play click can arrive until preparation
    // ends.
    if (state.audioPlayerState == AudioPlayer.State.PREPARING) {
        // While playback prepares, an indeterminate progress indicator is shown instead.
        CircleLoadingIcon(Modifier.testTag("playLoadingIndicator"))
    } else {
        RecorderButton(
            getPlayIcon(state.audioPlayerState),
            getPlayEnabled(state),
            stringResource(getPlayContentDescription(state.audioPlayerState)),
            onClicked
        )
    }
}

@Composable
fun UploadAudioButton(state: BookRecorderState, onClicked: () -> Unit) {
    // When uploading isn't allowed, nothing is rendered and the row is one item shorter.
    if (state.uploadingAllowed) {
        if (state.uploading) {
            // During uploading, an indeterminate progress indicator is shown instead of the button.
            CircleLoadingIcon(Modifier.testTag("uploadLoadingIndicator"))
        } else {
            RecorderButton(
                R.drawable.recorder_upload,
                getUploadingEnabled(state),
                stringResource(R.string.book_recorder_upload_content_description),
                onClicked
            )
        }
    }
}

private fun showStartRecordingButton(recorderState: AudioRecorder.State): Boolean {
    // Show the start button whenever recording isn't in progress.
    return recorderState != AudioRecorder.State.RECORDING
}

private fun showPauseRecordingButton(recorderState: AudioRecorder.State): Boolean {
    // Show the pause button while recording.
    return recorderState == AudioRecorder.State.RECORDING
}

private fun showStopRecordingButton(recorderState: AudioRecorder.State): Boolean {
    // Show/enable the stop button once recording is started.
    return recorderState == AudioRecorder.State.RECORDING ||
        recorderState == AudioRecorder.State.PAUSED
}

/**
 * Get the drawable for the playback button corresponding to the provided AudioPlayerState.
 * @param audioPlayerState playback state.
 * @return drawable for the playback button.
 */
private fun getPlayIcon(audioPlayerState: AudioPlayer.State): Int {
    // Only PLAYING shows the pause icon. PAUSED shows the play icon, so one click handler toggles
    // playback and the button means "resume" when paused.
    return if (audioPlayerState == AudioPlayer.State.PLAYING) {
        R.drawable.recorder_pause
    } else {
        R.drawable.recorder_play
    }
}

/**
 * Get the content description string resource for the playback button corresponding to the provided
 * AudioPlayerState.
 * @param audioPlayerState playback state.
 * @return string resource for use with the playback button's content description.
 */
fun getPlayContentDescription(audioPlayerState: AudioPlayer.State): Int {
    // Keep this in step with getPlayIcon so the spoken description always matches the icon.
    return if (audioPlayerState == AudioPlayer.State.PLAYING) {
        R.string.book_recorder_pause_audio_content_description
    } else {
        R.string.book_recorder_play_audio_content_description
    }
}

/**
 * This is the exact opposite of getRedoEnabled, so at any moment exactly one of record and redo is
 * enabled.
 */
private fun getRecorderEnabled(state: BookRecorderState): Boolean {
    // Enable recording button iff recording isn't already complete and no audio exists.
    return !state.hasFinishedRecording && !state.hasExistingAudio
}

private fun showRedoButton(audioPlayerState: AudioPlayer.State): Boolean {
    // The redo button is only shown when audio isn't playing or paused.
    return !showStopButton(audioPlayerState)
}

private fun getRedoEnabled(state: BookRecorderState): Boolean {
    // Enable redo button iff recording is finished or audio already exists.
    return state.hasFinishedRecording || state.hasExistingAudio
}

private fun showStopButton(audioPlayerState: AudioPlayer.State): Boolean {
    // The stop button is only shown/enabled while audio is playing/paused.
    return audioPlayerState == AudioPlayer.State.PLAYING ||
        audioPlayerState == AudioPlayer.State.PAUSED
}

/**
 * This is only called when the stop button is shown, so it is always true there and the button
 * never appears disabled.
 */
private fun getStopAudioEnabled(audioPlayerState: AudioPlayer.State): Boolean {
    // Enable stop button iff audio is playing or paused.
    return showStopButton(audioPlayerState)
}

/**
 * This requires hasFinishedRecording, not hasExistingAudio, so audio that already existed can
 * never be uploaded again by itself.
 */
private fun getUploadingEnabled(state: BookRecorderState): Boolean {
    // Enable upload button iff recording is finished/valid and not already uploaded/uploading.
    return state.hasFinishedRecording && !state.recordingUploaded && !state.uploading
}

/**
 * This uses the same rule as getRedoEnabled.
 */
private fun getPlayEnabled(state: BookRecorderState): Boolean {
    // Enable playback button iff recording is finished or audio already exists.
    return state.hasFinishedRecording || state.hasExistingAudio
}

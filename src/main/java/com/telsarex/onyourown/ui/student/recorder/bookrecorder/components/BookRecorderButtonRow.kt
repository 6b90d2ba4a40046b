/*
 * Builds the book recorder's button row from a single BookRecorderState and holds no state of its
 * own. Small predicates at the bottom read recorderState, audioPlayerState and the recording and
 * upload flags to decide which buttons appear and whether they are enabled. Every click is passed
 * straight to the caller's lambdas, so the row only changes when the caller supplies a new state.
 * Recording controls follow the recorder state, redo and stop-audio follow the player state, and
 * play and upload are replaced by a spinner while preparing or uploading.
 */
package com.telsarex.onyourown.ui.student.recorder.bookrecorder.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource

import com.telsarex.onyourown.ui.common.recorder.AudioPlayer
import com.telsarex.onyourown.ui.common.recorder.AudioRecorder
import com.telsarex.onyourown.ui.student.recorder.bookrecorder.BookRecorderState
import com.telsarex.onyourown.ui.student.recorder.components.CircleLoadingIcon
import com.telsarex.onyourown.ui.student.recorder.components.RecorderButton
import com.telsarex.onyourownui.student.R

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
    modifier = Modifier,
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    // Exactly one of start and pause is shown: start appears in any recorder state except
    // RECORDING, and pause appears only in RECORDING.
    if (showStartRecordingButton(state.recorderState)) {
      StartRecordingButton(
        enabled = getRecorderEnabled(state),
        onClicked = onRecordButtonClicked
      )
    } else if (showPauseRecordingButton(state.recorderState)) {
      PauseRecordingButton(
        onClicked = onPauseRecordButtonClicked
      )
    }

    // Stop appears in both RECORDING and PAUSED, so a paused recorder shows the start button and
    // stop side by side.
    if (showStopRecordingButton(state.recorderState)) {
      StopRecordingButton(
        onClicked = onStopRecordButtonClicked
      )
    }

    // Redo and stop-audio take turns in this row: redo appears whenever the player is neither
    // PLAYING nor PAUSED, and stop-audio appears in exactly those two states.
    if (showRedoButton(state.audioPlayerState)) {
      RedoRecordingButton(
        enabled = getRedoEnabled(state),
        onClicked = onRedoButtonClicked
      )
    }

    // The enabled flag repeats the visibility test, so stop-audio is enabled whenever it is shown.
    if (showStopButton(state.audioPlayerState)) {
      StopAudioButton(
        enabled = getStopAudioEnabled(state.audioPlayerState),
        onClicked = onStopAudioButtonClicked
      )
    }

    // Play is always composed, either as a button or, while PREPARING, as a spinner; upload is
    // controlled by its own flags.
    PlayAudioButton(
      state = state,
      onClicked = onPlayButtonClicked
    )

    UploadAudioButton(
      state = state,
      onClicked = onUploadButtonClicked
    )
  }
}

@Composable
private fun StartRecordingButton(
  enabled: Boolean,
  onClicked: () -> Unit
) {
  RecorderButton(
    iconResId = R.drawable.recorder_mic,
    enabled = enabled,
    contentDescription = stringResource(R.string.book_recorder_start_recording_content_description),
    onClicked = onClicked
  )
}

@Composable
private fun PauseRecordingButton(
  onClicked: () -> Unit
) {
  RecorderButton(
    iconResId = R.drawable.recorder_pause,
    enabled = true,
    contentDescription = stringResource(R.string.book_recorder_pause_recording_content_description),
    onClicked = onClicked
  )
}

@Composable
private fun StopRecordingButton(
  onClicked: () -> Unit
) {
  RecorderButton(
    iconResId = R.drawable.recorder_stop,
    enabled = true,
    contentDescription = stringResource(R.string.book_recorder_stop_recording_content_description),
    onClicked = onClicked
  )
}

@Composable
private fun RedoRecordingButton(
  enabled: Boolean,
  onClicked: () -> Unit
) {
  RecorderButton(
    iconResId = R.drawable.recorder_redo,
    enabled = enabled,
    contentDescription = stringResource(R.string.book_recorder_redo_recording_content_description),
    onClicked = onClicked
  )
}

@Composable
private fun StopAudioButton(
  enabled: Boolean,
  onClicked: () -> Unit
) {
  RecorderButton(
    iconResId = R.drawable.recorder_stop,
    enabled = enabled,
    contentDescription = stringResource(R.string.book_recorder_stop_audio_content_description),
    onClicked = onClicked
  )
}

@Composable
fun PlayAudioButton(
  state: BookRecorderState,
  onClicked: () -> Unit
) {
  // While the player is PREPARING, a spinner takes the button's place; the test tag lets UI tests
  // find it.
  if (state.audioPlayerState == AudioPlayer.State.PREPARING) {
    CircleLoadingIcon(
      modifier = Modifier.testTag("playLoadingIndicator")
    )
  } else {
    RecorderButton(
      iconResId = getPlayIcon(state.audioPlayerState),
      enabled = getPlayEnabled(state),
      contentDescription = stringResource(getPlayContentDescription(state.audioPlayerState)),
      onClicked = onClicked
    )
  }
}

@Composable
fun UploadAudioButton(
  state: BookRecorderState,
  onClicked: () -> Unit
) {
  // If uploadingAllowed is false, nothing is drawn in this slot. If an upload is in progress, a
  // spinner is drawn; otherwise the button is drawn, enabled as decided by getUploadingEnabled.
  if (state.uploadingAllowed) {
    if (state.uploading) {
      CircleLoadingIcon(
        modifier = Modifier.testTag("uploadLoadingIndicator")
      )
    } else {
      RecorderButton(
        iconResId = R.drawable.recorder_upload,
        enabled = getUploadingEnabled(state),
        contentDescription = stringResource(R.string.book_recorder_upload_content_description),
        onClicked = onClicked
      )
    }
  }
}

private fun showStartRecordingButton(recorderState: AudioRecorder.State) =
  recorderState != AudioRecorder.State.RECORDING

private fun showPauseRecordingButton(recorderState: AudioRecorder.State) =
  recorderState == AudioRecorder.State.RECORDING

private fun showStopRecordingButton(recorderState: AudioRecorder.State) =
  recorderState == AudioRecorder.State.RECORDING || recorderState == AudioRecorder.State.PAUSED

/**
 * Only PLAYING switches to the pause icon. PAUSED, PREPARING and all other states show the play
 * icon.
 */
@DrawableRes
private fun getPlayIcon(audioPlayerState: AudioPlayer.State): Int {
  return when (audioPlayerState) {
    AudioPlayer.State.PLAYING -> R.drawable.recorder_pause
    else -> R.drawable.recorder_play
  }
}

/**
 * The description follows the same split as getPlayIcon, so screen readers announce the action the
 * icon shows.
 */
fun getPlayContentDescription(audioPlayerState: AudioPlayer.State): Int {
  return when (audioPlayerState) {
    AudioPlayer.State.PLAYING -> R.string.book_recorder_pause_audio_content_description
    else -> R.string.book_recorder_play_audio_content_description
  }
}

/**
 * Recording is disabled once any audio exists, whether just recorded or already there. This is the
 * exact inverse of getRedoEnabled and getPlayEnabled.
 */
private fun getRecorderEnabled(state: BookRecorderState) =
  !(state.hasFinishedRecording || state.hasExistingAudio)

private fun showRedoButton(audioPlayerState: AudioPlayer.State) =
  !showStopButton(audioPlayerState)

private fun getRedoEnabled(state: BookRecorderState) =
  state.hasFinishedRecording || state.hasExistingAudio

private fun showStopButton(audioPlayerState: AudioPlayer.State) =
  audioPlayerState == AudioPlayer.State.PLAYING || audioPlayerState == AudioPlayer.State.PAUSED

private fun getStopAudioEnabled(audioPlayerState: AudioPlayer.State) =
  showStopButton(audioPlayerState)

/**
 * Upload needs a recording finished in this session. Example: hasExistingAudio true and
 * hasFinishedRecording false gives false, so existing audio alone cannot be uploaded. An upload
 * that is running or already done also disables the button.
 */
private fun getUploadingEnabled(state: BookRecorderState) =
  state.hasFinishedRecording && !state.recordingUploaded && !state.uploading

/**
 * This is the same condition as getRedoEnabled, so play and redo are enabled together.
 */
private fun getPlayEnabled(state: BookRecorderState) =
  state.hasFinishedRecording || state.hasExistingAudio

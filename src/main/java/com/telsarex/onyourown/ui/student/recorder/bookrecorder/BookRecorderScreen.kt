/*
 * Shows a book-recording control bar and connects it to a BookRecorderViewModel through three
 * overloads of BookRecorderScreen. The outer overload forwards view-model effects to callbacks
 * supplied by the host, then hands off to the view-model overload. That overload collects state
 * and turns each button click into an intent dispatched to the view model. The stateless overload
 * only lays out the button row and the seek bar from the given state, so data flows as state in
 * and callbacks out.
 */
package com.telsarex.onyourown.ui.student.recorder.bookrecorder

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.telsarex.onyourown.domain.student.model.recording.UploadRecording
import com.telsarex.onyourown.ui.common.mvi.collectAsState
import com.telsarex.onyourown.ui.common.mvi.collectEffect
import com.telsarex.onyourown.ui.student.recorder.bookrecorder.components.BookRecorderButtonRow
import com.telsarex.onyourown.ui.student.recorder.bookrecorder.components.TimestampSeekBarRow

@Composable
fun BookRecorderScreen(
    showNoMicrophoneDialog: () -> Unit,
    requestRecordAudioPermission: () -> Unit,
    showPermissionRequiredDialog: () -> Unit,
    setKeepScreenOn: (keepScreenOn: Boolean) -> Unit,
    triggerUploadResponseCallback: (uploadRecording: UploadRecording?, bookFinished: Boolean) -> Unit,
    viewModel: BookRecorderViewModel,
) {
    // The screen does not act on effects itself; each listed effect calls its matching host
    // callback, and any other effect type reaches the else branch and is ignored.
    viewModel.collectEffect { effect ->
        when (effect) {
            BookRecorderEffect.ShowNoMicrophoneDialog -> showNoMicrophoneDialog()
            BookRecorderEffect.RequestRecordAudioPermission -> requestRecordAudioPermission()
            BookRecorderEffect.ShowPermissionRequiredDialog -> showPermissionRequiredDialog()
            is BookRecorderEffect.SetKeepScreenOn -> {
                setKeepScreenOn(effect.value)
            }

            is BookRecorderEffect.TriggerUploadResponseCallback -> {
                // The response is nullable and is passed on unchanged, together with bookFinished.
                triggerUploadResponseCallback(effect.response, effect.bookFinished)
            }

            else -> Unit
        }
    }

    // Calling the view-model overload directly still renders the screen and dispatches intents,
    // but no effects reach the host.
    BookRecorderScreen(viewModel)
}

@Composable
fun BookRecorderScreen(
    viewModel: BookRecorderViewModel,
) {
    // State is read through property delegation, so each new state value recomposes this overload.
    val state by viewModel.collectAsState()

    // Each click dispatches exactly one intent; the seek-bar position is wrapped in
    // OnSeekBarValueChanged.
    BookRecorderScreen(state,
        onRecordButtonClicked = {
            viewModel.dispatchIntent(BookRecorderIntent.OnRecordButtonClicked)
        },
        onPauseRecordButtonClicked = {
            viewModel.dispatchIntent(BookRecorderIntent.OnPauseRecordButtonClicked)
        },
        onStopRecordButtonClicked = {
            viewModel.dispatchIntent(BookRecorderIntent.OnStopRecordButtonClicked)
        },
        onPlayButtonClicked = {
            viewModel.dispatchIntent(BookRecorderIntent.OnPlayButtonClicked)
        },
        onRedoButtonClicked = {
            viewModel.dispatchIntent(BookRecorderIntent.OnRedoButtonClicked)
        },
        onStopAudioButtonClicked = {
            viewModel.dispatchIntent(BookRecorderIntent.OnStopAudioButtonClicked)
        },
        onUploadButtonClicked = {
            viewModel.dispatchIntent(BookRecorderIntent.OnUploadButtonClicked)
        },
        onSeekBarValueChanged = {
            viewModel.dispatchIntent(BookRecorderIntent.OnSeekBarValueChanged(it))
        },
    )
}


/**
 * This overload takes only state and callbacks and needs no view model.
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
    onSeekBarValueChanged: (position: Float) -> Unit,
) {
    Row(
        Modifier.padding(4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The seven button callbacks are passed by position and share the type () -> Unit, so
        // reordering them would still compile but wire the wrong buttons.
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

        Spacer(Modifier.width(4.dp))

        // The seek bar reads the same state object as the buttons and reports positions as Float.
        TimestampSeekBarRow(state, onSeekBarValueChanged)
    }
}

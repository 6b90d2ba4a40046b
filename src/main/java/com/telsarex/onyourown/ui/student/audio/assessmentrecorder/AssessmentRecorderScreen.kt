/*
 * Shows an upload control beside a timestamp and volume bar for an assessment recording, wired to
 * an MVI view model. The three AssessmentRecorderScreen overloads are layers. The first routes
 * one-off effects from the view model to the host's callbacks, the second collects state and turns
 * the upload click into an intent, and the third draws purely from the state it is given. Control
 * flows from a click to OnUploadButtonClicked, and the result returns as
 * TriggerUploadResponseCallback carrying a possibly null UploadRecording.
 */
package com.telsarex.onyourown.ui.student.audio.assessmentrecorder

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.telsarex.onyourown.domain.student.model.recording.UploadRecording
import com.telsarex.onyourown.ui.common.mvi.collectAsState
import com.telsarex.onyourown.ui.common.mvi.collectEffect
import com.telsarex.onyourown.ui.student.audio.components.CircleLoadingIcon
import com.telsarex.onyourown.ui.student.audio.components.RecorderButton
import com.telsarex.onyourown.ui.student.audio.components.Timestamp
import com.telsarex.onyourown.ui.student.audio.components.VolumeBar
import com.telsarex.onyourownui.student.R

@Composable
fun AssessmentRecorderScreen(
    showNoMicrophoneDialog: () -> Unit,
    requestRecordAudioPermission: () -> Unit,
    showPermissionRequiredDialog: () -> Unit,
    triggerUploadResponseCallback: (response: UploadRecording?) -> Unit,
    viewModel: AssessmentRecorderViewModel
) {
    // Effects go straight to the host callbacks rather than into state, so each emitted effect
    // triggers its dialog, permission request or upload callback once.
    viewModel.collectEffect { effect ->
        when (effect) {
            AssessmentRecorderEffect.ShowNoMicrophoneDialog -> showNoMicrophoneDialog()
            AssessmentRecorderEffect.RequestRecordAudioPermission -> requestRecordAudioPermission()
            AssessmentRecorderEffect.ShowPermissionRequiredDialog -> showPermissionRequiredDialog()
            is AssessmentRecorderEffect.TriggerUploadResponseCallback ->
                triggerUploadResponseCallback(effect.response)
        }
    }

    AssessmentRecorderScreen(viewModel = viewModel)
}

@Composable
fun AssessmentRecorderScreen(
    viewModel: AssessmentRecorderViewModel
) {
    // Only the current value is passed down, keeping the third overload free of any view model
    // dependency.
    val state = viewModel.collectAsState()

    AssessmentRecorderScreen(
        state = state.value,
        onUploadButtonClicked = {
            viewModel.dispatchIntent(AssessmentRecorderIntent.OnUploadButtonClicked)
        }
    )
}

@Composable
fun AssessmentRecorderScreen(
    state: AssessmentRecorderState,
    onUploadButtonClicked: () -> Unit
) {
    Row(
        modifier = Modifier.padding(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ButtonRow(state, onUploadButtonClicked)

        Spacer(modifier = Modifier.width(4.dp))

        TimestampSeekBarRow(state)
    }
}

@Composable
private fun ButtonRow(
    state: AssessmentRecorderState,
    onUploadButtonClicked: () -> Unit
) {
    Row {
        // While uploading, the spinner takes the button's place, so the button cannot be tapped
        // again until uploading ends.
        if (state.uploading) {
            CircleLoadingIcon(
                modifier = Modifier.testTag("uploadLoadingIndicator")
            )
        } else {
            RecorderButton(
                R.drawable.recorder_upload,
                getUploadingEnabled(state),
                stringResource(R.string.book_recorder_upload_content_description),
                onUploadButtonClicked
            )
        }
    }
}

@Composable
private fun TimestampSeekBarRow(
    state: AssessmentRecorderState
) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Timestamp(state.timestamp)

        Spacer(modifier = Modifier.width(4.dp))

        VolumeBar(state.volume)
    }
}

/**
 * The button is enabled only when all three flags agree. For example, uploadingAllowed true,
 * uploading false and recordingUploaded false gives true, but the same state with
 * recordingUploaded true gives false.
 */
private fun getUploadingEnabled(state: AssessmentRecorderState): Boolean {
    return !state.recordingUploaded && !state.uploading && state.uploadingAllowed
}

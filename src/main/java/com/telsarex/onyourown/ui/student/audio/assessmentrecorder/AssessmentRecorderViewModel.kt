/*
 * Records a student's spoken answer for an assessment and uploads the recorded file. The init
 * block reads the assessment type and two ids from the saved state. It starts recording at once
 * for the read and say-the-word types. UI state changes go through reduceState, while dialogs,
 * permission requests and the upload callback are sent as effects. Both upload paths stop an
 * active recording before calling needsToUpload, which blocks a repeat upload once one has
 * succeeded or while one is still running.
 */
package com.telsarex.onyourown.ui.student.audio.assessmentrecorder

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.collectResult
import com.telsarex.onyourown.domain.student.usecase.recording.UploadAssessmentRecordingUseCase
import com.telsarex.onyourown.ui.common.audio.AudioRecorder
import com.telsarex.onyourown.ui.common.mvi.BaseViewModel
import com.telsarex.onyourown.core.permissions.RecordAudioPermissionUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AssessmentRecorderViewModel constructor(
    private val uploadAssessmentRecordingUseCase: UploadAssessmentRecordingUseCase,
    private val audioRecorder: AudioRecorder,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<AssessmentRecorderIntent, AssessmentRecorderState, AssessmentRecorderEffect>(AssessmentRecorderState()) {

    /**
     * Stays empty when the saved state has no "resourceId", and the upload then sends the empty
     * value.
     */
    private var resourceId: String = ""
    private var studentAssignmentId: String = ""

    /**
     * Stays null when no "assessmentType" is saved. Then no recording starts in init, and
     * getRecordingType returns an empty string.
     */
    private var assessmentType: AssessmentType? = null

    init {
        val type = savedStateHandle.get<String>("assessmentType")
        if (type != null) {
            // valueOf throws IllegalArgumentException if the saved name matches no AssessmentType
            // constant.
            assessmentType = AssessmentType.valueOf(type)
        }

        val resourseId = savedStateHandle.get<String>("resourceId")
        if (resourseId != null) {
            this.resourceId = resourseId
        }

        val studentAssignmentId = savedStateHandle.get<String>("studentAssignmentId")
        if (studentAssignmentId != null) {
            this.studentAssignmentId = studentAssignmentId
        }

        // RETELL is not started here; the host must call startRecording, directly or through
        // micPermissionCallback.
        if (assessmentType == AssessmentType.READ || assessmentType == AssessmentType.SAY_THE_WORD) {
            startRecording()
        }
    }

    override suspend fun handleIntent(intent: AssessmentRecorderIntent) = when (intent) {
        AssessmentRecorderIntent.OnUploadButtonClicked -> handleUploadButtonClicked()
    }

    /**
     * Does nothing more after stopping when no output file exists or the upload is already done or
     * running.
     */
    private suspend fun handleUploadButtonClicked() {
        if (state.value.recording) {
            stopRecording()
        }
        if (needsToUpload()) {
            uploadRecording()
        }
    }

    /**
     * The last page of a reading assessment, so uploading is now allowed.
     */
    fun onLastReadingPage() {
        reduceState {
            it.copy(uploadingAllowed = true)
        }
    }

    /**
     * Book reading is finished, so stop this recorder and upload the recording (if haven't already)
     */
    fun bookFinished(): Job {
        // The returned Job lets the caller wait for the stop and upload to finish, or cancel them.
        return viewModelScope.launch {
            if (state.value.recording) {
                stopRecording()
            }
            if (needsToUpload()) {
                uploadRecording()
            } else {
                // Sends a null callback, the same value onError sends, so the host gets a response
                // even when no upload runs.
                dispatchEffect(AssessmentRecorderEffect.TriggerUploadResponseCallback(null))
            }
        }
    }

    /**
     * The fragment is hidden, so stop the recording.
     */
    fun fragmentHidden() {
        if (state.value.recording) {
            stopRecording()
        }
    }

    /**
     * The fragment/host view is destroyed, cleanup resources
     */
    fun onDestroy() {
        if (state.value.recording) {
            stopRecording()
        }
        // Deletes the audio whether or not a recording was made or uploaded.
        audioRecorder.deleteAudio()
    }

    private fun stopRecording() {
        // The state is reset before the recorder stops, so the volume reads 0 as soon as recording
        // ends.
        reduceState {
            it.copy(recording = false, volume = 0f)
        }

        audioRecorder.stop()
    }

    /**
     * Starts recording audio using the device microphone.
     * A missing microphone or permission is reported through an effect and resets the recording state.
     */
    fun startRecording() {
        reduceState {
            it.copy(
                recording = true,
                // allow a retell recording to be uploaded while it's still in progress
                uploadingAllowed = if (assessmentType == AssessmentType.RETELL) true else state.value.uploadingAllowed
            )
        }

        // recording was already set to true, so each catch below must set it back to false.
        try {
            audioRecorder.start(
                onPathUpdated = { path ->
                    reduceState {
                        // The path itself is not kept. Each new path only resets the shown
                        // timestamp.
                        it.copy(timestamp = "00:00")
                    }
                },
                onAmplitudeChanged = { amplitude ->
                    reduceState {
                        // Scales against 32767, the largest 16-bit sample, to get a volume from 0
                        // to 1; an amplitude of 16384 gives about 0.5.
                        it.copy(volume = amplitude / 32767f)
                    }
                }
            )
        } catch (e: RecordAudioPermissionUtils.NoMicException) {
            dispatchEffect(AssessmentRecorderEffect.ShowNoMicrophoneDialog)

            reduceState {
                it.copy(recording = false)
            }
        } catch (e: RecordAudioPermissionUtils.NoRecordAudioPermissionException) {
            dispatchEffect(AssessmentRecorderEffect.RequestRecordAudioPermission)

            reduceState {
                it.copy(recording = false)
            }
        } catch (e: IllegalStateException) {
            // Any other IllegalStateException from start only resets the flag and sends no effect.
            reduceState { it.copy(recording = false) }
        }
    }

    /**
     * Returns true if we have recorded an audio file at some point, i.e. the recorder has an output file
     */
    private fun hasRecording(): Boolean = audioRecorder.getOutputFile() != null

    /**
     * Called with the result of the record audio permission request.
     */
    fun micPermissionCallback(granted: Boolean) {
        if (granted) {
            startRecording()
        } else {
            reduceState {
                it.copy(recording = false)
            }

            // A denial does not retry. The user sees a dialog, and recording starts only if the
            // host calls again with granted true.
            dispatchEffect(AssessmentRecorderEffect.ShowPermissionRequiredDialog)
        }
    }

    private suspend fun uploadRecording() {
        // With no output file, nothing is uploaded and no callback effect is sent.
        audioRecorder.getOutputFile()?.let {
            val params = UploadAssessmentRecordingUseCase.Params(
                resourceId = resourceId,
                studentAssignmentId = studentAssignmentId,
                recordingType = getRecordingType(),
                recordingFile = java.io.File(it)
            )

            // Loading sets uploading, which makes needsToUpload false while the request runs.
            // Success marks the recording uploaded and passes the result to the host. An error
            // clears the flag, so a later call can retry.
            uploadAssessmentRecordingUseCase(params)
                .collectResult(
                    onLoading = {
                        reduceState { it.copy(uploading = true) }
                    },
                    onSuccess = {
                        reduceState { it.copy(recordingUploaded = true, uploading = false) }

                        dispatchEffect(AssessmentRecorderEffect.TriggerUploadResponseCallback(it))
                    },
                    onError = {
                        reduceState { it.copy(recordingUploaded = false, uploading = false) }

                        dispatchEffect(AssessmentRecorderEffect.TriggerUploadResponseCallback(null))
                    }
                )
        }
    }

    private fun getRecordingType(): String {
        // Maps the type to the string sent with the upload; a null type maps to an empty string.
        return when (assessmentType) {
            AssessmentType.READ -> RECORDING_TYPE_READ
            AssessmentType.RETELL -> RECORDING_TYPE_RETELL
            AssessmentType.SAY_THE_WORD -> RECORDING_TYPE_SAY_THE_WORD
            else -> ""
        }
    }

    fun needsToUpload() : Boolean {
        // Example: an output file exists, recordingUploaded is false and uploading is false, so
        // this returns true.
        return hasRecording() && !state.value.recordingUploaded && !state.value.uploading
    }

    companion object {
        const val TAG = "AssessmentRecorder"

        const val RECORDING_TYPE_READ = "read_aloud"
        const val RECORDING_TYPE_RETELL = "retell"
        const val RECORDING_TYPE_SAY_THE_WORD = "saytheword"
    }
}

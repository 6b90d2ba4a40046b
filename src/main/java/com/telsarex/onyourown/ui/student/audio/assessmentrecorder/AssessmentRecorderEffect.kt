/*
 * Declares the one-off effects the assessment recorder emits: asking for record-audio permission,
 * showing the permission or no-microphone dialog, and passing an upload result on.
 */
package com.telsarex.onyourown.ui.student.audio.assessmentrecorder

import com.telsarex.onyourown.domain.student.model.recording.UploadRecording
import com.telsarex.onyourown.ui.common.mvi.Effect

sealed interface AssessmentRecorderEffect : Effect {
    object RequestRecordAudioPermission : AssessmentRecorderEffect
    object ShowPermissionRequiredDialog : AssessmentRecorderEffect
    object ShowNoMicrophoneDialog : AssessmentRecorderEffect
    /**
     * response is nullable, so the callback can run without a recording.
     */
    data class TriggerUploadResponseCallback(val response: UploadRecording?) : AssessmentRecorderEffect
}

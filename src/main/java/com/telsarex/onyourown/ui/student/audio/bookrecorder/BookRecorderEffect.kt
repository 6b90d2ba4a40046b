/*
 * One-off actions a book recorder emits. They form a sealed set, so a `when` over them can be
 * exhaustive without an else branch.
 */
package com.telsarex.onyourown.ui.student.audio.bookrecorder

import com.telsarex.onyourown.domain.student.model.recording.UploadRecording
import com.telsarex.onyourown.ui.common.mvi.Effect

sealed interface BookRecorderEffect : Effect {
    data class SetKeepScreenOn(val value: Boolean) : BookRecorderEffect
    object ShowNoMicrophoneDialog : BookRecorderEffect
    object RequestRecordAudioPermission : BookRecorderEffect
    object ShowPermissionRequiredDialog : BookRecorderEffect
    /**
     * The response is nullable, so whoever handles this callback must cope with a missing upload
     * result alongside the bookFinished flag.
     */
    data class TriggerUploadResponseCallback(
        val response: UploadRecording?,
        val bookFinished: Boolean,
    ) : BookRecorderEffect
}

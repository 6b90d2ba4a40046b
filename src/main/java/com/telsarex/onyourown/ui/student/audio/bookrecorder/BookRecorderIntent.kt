/*
 * Defines the book recorder screen's user actions as a sealed set of intents, so a when over them
 * must handle every case.
 */
package com.telsarex.onyourown.ui.student.audio.bookrecorder

import com.telsarex.onyourown.ui.common.mvi.Intent

sealed interface BookRecorderIntent : Intent {
    object OnPlayButtonClicked : BookRecorderIntent
    object OnRecordButtonClicked : BookRecorderIntent
    object OnPauseRecordButtonClicked : BookRecorderIntent
    object OnStopAudioButtonClicked : BookRecorderIntent
    object OnStopRecordButtonClicked : BookRecorderIntent
    object OnRedoButtonClicked : BookRecorderIntent
    object OnUploadButtonClicked : BookRecorderIntent
    /**
     * The only intent that carries data: the seek bar's new value.
     */
    data class OnSeekBarValueChanged(val value: Float) : BookRecorderIntent
}

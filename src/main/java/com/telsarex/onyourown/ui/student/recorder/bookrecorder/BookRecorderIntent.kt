/*
 * User actions on the book recorder screen, as a sealed set of intents. Each button press is a
 * singleton object because it carries no data.
 */
package com.telsarex.onyourown.ui.student.recorder.bookrecorder

import com.telsarex.onyourown.ui.common.mvi.Intent

sealed interface BookRecorderIntent : Intent {
    object OnRecordButtonClicked : BookRecorderIntent
    object OnPauseRecordButtonClicked : BookRecorderIntent
    object OnStopRecordButtonClicked : BookRecorderIntent
    object OnPlayButtonClicked : BookRecorderIntent
    object OnRedoButtonClicked : BookRecorderIntent
    object OnStopAudioButtonClicked : BookRecorderIntent
    object OnUploadButtonClicked : BookRecorderIntent
    /**
     * This is the only intent with a payload: the seek bar's new Float value.
     */
    data class OnSeekBarValueChanged(val value: Float) : BookRecorderIntent
}

/*
 * Holds the recorder's screen state; the defaults describe an idle screen with upload disallowed,
 * a 00:00 timestamp and zero volume.
 */
package com.telsarex.onyourown.ui.student.audio.assessmentrecorder

import com.telsarex.onyourown.ui.common.mvi.State

data class AssessmentRecorderState(
    val recording: Boolean = false,
    val recordingUploaded: Boolean = false,
    val uploading: Boolean = false,
    val uploadingAllowed: Boolean = false,
    val timestamp: String = "00:00",
    val volume: Float = 0f
) : State

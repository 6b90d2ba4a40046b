/*
 * Lists the single user action the recorder accepts, an upload button click.
 */
package com.telsarex.onyourown.ui.student.audio.assessmentrecorder

import com.telsarex.onyourown.ui.common.mvi.Intent

sealed interface AssessmentRecorderIntent : Intent {
    object OnUploadButtonClicked : AssessmentRecorderIntent
}

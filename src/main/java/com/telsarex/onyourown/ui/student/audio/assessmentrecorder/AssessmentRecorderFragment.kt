/*
 * Shows the assessment recorder screen in a Compose view and hands its view model every call the
 * book makes through the recorder type. The screen gets lambdas for the missing microphone dialog,
 * the permission request and the permission required dialog, each run against this fragment's
 * resources and child fragment manager. Upload answers go to uploadResponseCallback with true as
 * the second argument each time.
 */
package com.telsarex.onyourown.ui.student.audio.assessmentrecorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.telsarex.onyourown.core.permissions.RecordAudioPermissionUtils
import com.telsarex.onyourown.ui.common.theme.lazComposeView
import com.telsarex.onyourown.ui.student.audio.RecorderFragment
import dagger.hilt.android.AndroidEntryPoint

/** The assessment's recorder: it records from the start (reading, say the word) and uploads at the end. */
@AndroidEntryPoint
class AssessmentRecorderFragment : Hilt_AssessmentRecorderFragment() {

    /**
     * Scoped to this fragment and created on first access, so it outlives configuration changes.
     */
    private val viewModel: AssessmentRecorderViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        lazComposeView {
            AssessmentRecorderScreen(
                showNoMicrophoneDialog = { RecordAudioPermissionUtils.showDeviceRequiredDialog(resources, childFragmentManager) },
                requestRecordAudioPermission = { RecordAudioPermissionUtils.askForPermission(this) },
                showPermissionRequiredDialog = { RecordAudioPermissionUtils.showPermissionRequiredDialog(resources, childFragmentManager) },
                triggerUploadResponseCallback = { response -> uploadResponseCallback?.invoke(response, true) },
                viewModel = viewModel
            )
        }

    override fun onDestroy() {
        viewModel.onDestroy()
        super.onDestroy()
    }

    fun onLastReadingPage() = viewModel.onLastReadingPage()

    /** A retell records once its screen is up (reading and say the word record from the start). */
    fun startRecording() = viewModel.startRecording()

    override fun fragmentHidden() = viewModel.fragmentHidden()

    override fun needsToUpload(): Boolean = viewModel.needsToUpload()

    /**
     * Called directly here, while the book recorder launches its call in a coroutine.
     */
    override fun bookFinished() {
        viewModel.bookFinished()
    }

    companion object {
        /**
         * The assessment type is stored by its enum name. Both ids may be null and are stored as
         * null.
         */
        fun newInstance(assessmentType: AssessmentType, resourceId: String?, studentAssignmentId: String?): AssessmentRecorderFragment {
            val fragment = AssessmentRecorderFragment()
            fragment.arguments = Bundle().apply {
                putString("assessmentType", assessmentType.name)
                putString("resourceId", resourceId)
                putString("studentAssignmentId", studentAssignmentId)
            }
            return fragment
        }
    }
}

/*
 * Shows the book recorder screen in a Compose view and routes the book's calls to its view model.
 * The screen is given lambdas for the microphone and permission dialogs, for keeping the screen
 * awake, and for passing an upload answer on with the book finished flag it came with. newInstance
 * writes the six values under the same keys the view model reads.
 */
package com.telsarex.onyourown.ui.student.audio.bookrecorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.telsarex.onyourown.core.permissions.RecordAudioPermissionUtils
import com.telsarex.onyourown.ui.common.theme.lazComposeView
import com.telsarex.onyourown.ui.student.audio.RecorderFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/** The practice recorder under a book being read. */
@AndroidEntryPoint
class BookRecorderFragment : Hilt_BookRecorderFragment() {

    private val viewModel: BookRecorderViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        lazComposeView {
            // setKeepScreenOn sets the flag on the fragment's view and does nothing while there is
            // no view.
            BookRecorderScreen(
                showNoMicrophoneDialog = { RecordAudioPermissionUtils.showDeviceRequiredDialog(resources, childFragmentManager) },
                requestRecordAudioPermission = { RecordAudioPermissionUtils.askForPermission(this) },
                showPermissionRequiredDialog = { RecordAudioPermissionUtils.showPermissionRequiredDialog(resources, childFragmentManager) },
                setKeepScreenOn = { keepScreenOn -> view?.keepScreenOn = keepScreenOn },
                triggerUploadResponseCallback = { recording, bookFinished -> uploadResponseCallback?.invoke(recording, bookFinished) },
                viewModel = viewModel
            )
        }

    override fun fragmentHidden() = viewModel.fragmentHidden()

    override fun needsToUpload(): Boolean = viewModel.needsToUpload()

    override fun bookFinished() {
        // The view model's bookFinished suspends through the upload, so it runs in the lifecycle
        // scope and is cancelled if the fragment is destroyed first.
        lifecycleScope.launch { viewModel.bookFinished() }
    }

    companion object {
        fun newInstance(
            allowUpload: Boolean,
            readBookRecordingUrl: String?,
            licenseDeliveryId: String?,
            studentAssignmentId: String?,
            assignmentAddedAt: String?,
            applicationArea: String?
        ): BookRecorderFragment {
            val fragment = BookRecorderFragment()
            fragment.arguments = Bundle().apply {
                // allowUpload is always written, while the string values may be null.
                putBoolean("allowUpload", allowUpload)
                putString("readBookRecordingUrl", readBookRecordingUrl)
                putString("licenseDeliveryId", licenseDeliveryId)
                putString("studentAssignmentId", studentAssignmentId)
                putString("assignmentAddedAt", assignmentAddedAt)
                putString("applicationArea", applicationArea)
            }
            return fragment
        }
    }
}

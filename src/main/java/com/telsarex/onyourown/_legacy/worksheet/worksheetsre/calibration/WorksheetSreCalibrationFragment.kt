/*
 * The fragment renders whatever step WorksheetSreCalibrationViewModel reports and turns its
 * one-shot commands into SreManager calls: permission request, recognizer setup, microphone
 * calibration and leaving. SreManager results come back through callbacks that are ignored once
 * the fragment is no longer added, though completion and error close the microphone first. Next
 * and Back tell WorksheetSreNavigationCoordinator, then stop recording, close the microphone and
 * pop the back stack; only Next marks the session as calibrated.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.permissions.RecordAudioPermissionUtils
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.WorksheetSreDataManager
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.help.WorksheetSreCalibrationHelpDialogFragment
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.viewbean.calibrationstepdata.WorksheetSreCalibrationStep
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.viewmodels.WorksheetSreCalibrationViewModel
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.logging.WorksheetSreLoggingRequester
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.manager.SreManager
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.navigation.WorksheetSreNavigationCoordinator
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.WorksheetSreViewBean
import com.telsarex.onyourown.databinding.WorksheetSreCalibrationFragmentBinding

/**
 * The microphone calibration step of a speech-recognition worksheet: the student records a few
 * seconds, and on success Next hands the worksheet its next question. Two failures offer the help
 * dialog (retry, or the app's settings for the microphone permission).
 */
class WorksheetSreCalibrationFragment : LazBaseFragment() {

    /**
     * The factory reads the view bean from arguments, null if absent. viewModels uses the factory
     * only when no ViewModel exists yet, so the same instance survives rotation.
     */
    private val viewModel: WorksheetSreCalibrationViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                WorksheetSreCalibrationViewModel(arguments?.getParcelable(ARG_VIEW_BEAN)) as T
        }
    }

    private var mViewBinding: WorksheetSreCalibrationFragmentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Routes the permission dialog's answer to the ViewModel; the launcher is released in
        // onDestroy.
        RecordAudioPermissionUtils.initLauncher(this) { granted ->
            if (granted) viewModel.permissionsGranted() else viewModel.permissionsDenied()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.worksheet_sre_calibration_fragment, container, false)
        mViewBinding = WorksheetSreCalibrationFragmentBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding exists only between onCreateView and onDestroyView, and every view update
        // checks for it.
        val vb = mViewBinding ?: return

        vb.root.setBackgroundColor(ContextCompat.getColor(requireContext(), viewModel.backgroundColorResourceId))
        vb.primaryBackgroundImage.visibility = viewModel.primaryBackgroundImageVisibility
        vb.intermediateBackgroundImage.visibility = viewModel.intermediateBackgroundImageVisibility
        vb.questionView.initialize(
            viewModel.currentStepBean,
            viewModel.viewBean?.studentInterface,
            { bean -> viewModel.onAudioButtonClicked(bean) },
            { showHelpDialog() }
        )
        // Only wired when the ViewModel has a media player.
        viewModel.getMMediaPlayerViewModel()?.isPlaying?.observe(viewLifecycleOwner) { vb.questionView.setAudioPlaying(it) }
        vb.recorderStopwatch.initialize(viewModel.getMStopwatchViewModel(), viewLifecycleOwner)
        vb.worksheetSreRecorderView.contentDescription = getString(R.string.sre_record_button_content_description)
        vb.worksheetSreRecorderView.initialize { viewModel.recorderButtonPressed() }

        for (button in listOf(vb.nextButton, vb.backButton)) {
            button.setBackgroundResource(viewModel.buttonBackgroundResource)
        }
        vb.nextButton.setOnClickListener { viewModel.onNextButtonPressed() }
        vb.backButton.setOnClickListener { viewModel.onBackButtonPressed() }

        // LiveData gives a new observer the current step, so after the view is recreated
        // onStepChanged runs again for that step, including its permission or setup call.
        viewModel.getMCurrentStep().observe(viewLifecycleOwner) { onStepChanged(it) }
        viewModel.getMStartCalibrationCommand().observe(viewLifecycleOwner) { event -> event.getContentIfNotHandled()?.let { startCalibration() } }
        viewModel.getMStopCalibrationCommand().observe(viewLifecycleOwner) { event -> event.getContentIfNotHandled()?.let { SreManager.stopRecording() } }
        viewModel.getMNextCommand().observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                // The coordinator is told before the flag is set and the fragment leaves; Back
                // sets no flag.
                WorksheetSreNavigationCoordinator.sreNextButtonPressed()
                WorksheetSreNavigationCoordinator.mSreWasCalibrated = true
                leave()
            }
        }
        viewModel.getMBackCommand().observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                WorksheetSreNavigationCoordinator.sreBackButtonPressed()
                leave()
            }
        }
    }

    private fun onStepChanged(step: WorksheetSreCalibrationStep?) {
        val vb = mViewBinding ?: return
        vb.questionView.updateWithCalibrationStepData(viewModel.currentStepBean)
        vb.questionView.updateHelpButtonVisibility(viewModel.helpButtonVisibility)
        vb.nextButton.isEnabled = viewModel.nextButtonEnabled
        vb.worksheetSreRecorderView.visibility = viewModel.recorderVisibility
        vb.worksheetSreRecorderView.mState = viewModel.recorderState
        vb.recorderStopwatch.visibility = viewModel.stopwatchVisibility
        vb.loadingSpinner.visibility = viewModel.loadingSpinnerVisibility
        vb.errorMessageContainer.visibility = viewModel.errorContainerVisibility

        // Logs one result per outcome: SUCCESS logs code 0, and any other step logs the last
        // calibration result code. For example, a calibration ending with resultCode 3 and a
        // failure step logs 3. resultLogged is then reported so shouldLogResult can turn false.
        if (viewModel.shouldLogResult()) {
            val resultCode = if (step == WorksheetSreCalibrationStep.SUCCESS) 0 else mLastResultCode
            WorksheetSreLoggingRequester.logCalibrationResult(resultCode, WorksheetSreDataManager.mStudentAssignmentId ?: "")
            viewModel.resultLogged()
        }

        when (step) {
            WorksheetSreCalibrationStep.REQUEST_PERMISSIONS -> requestPermissions()
            // Setup finishes asynchronously. A result after the fragment is removed is dropped,
            // and a failed setup goes through onSreError with code -1.
            WorksheetSreCalibrationStep.CONFIGURING -> SreManager.initSre(requireContext()) { configured ->
                if (isAdded) {
                    if (configured) viewModel.onSreInitEnded() else onSreError(-1)
                }
            }
            else -> {}
        }
    }

    /**
     * Starts at 0 and is updated only by a completed calibration, so an error path keeps the
     * previous value.
     */
    private var mLastResultCode = 0

    private fun requestPermissions() {
        // Already granted skips the dialog and advances the ViewModel directly.
        if (RecordAudioPermissionUtils.hasPermission(context)) {
            viewModel.permissionsGranted()
        } else {
            RecordAudioPermissionUtils.askForPermission(this)
        }
    }

    private fun startCalibration() {
        val vb = mViewBinding ?: return
        // Volume updates reach the recorder view only while the ViewModel wants them.
        SreManager.openMicrophone { update ->
            if (viewModel.shouldShowMicLevelUpdates()) vb.worksheetSreRecorderView.updateRecordingVolume(update.energy)
        }
        // Three callbacks: started, completed and error. The last two close the microphone before
        // the isAdded check, so it is closed even when the fragment is gone.
        SreManager.runCalibration(
            { if (isAdded) viewModel.onCalibrationStarted() },
            { result ->
                SreManager.closeMicrophone()
                if (isAdded) {
                    mLastResultCode = result.resultCode
                    viewModel.onCalibrationComplete(result)
                }
            },
            { errorCode ->
                SreManager.closeMicrophone()
                if (isAdded) onSreError(errorCode)
            }
        )
    }

    private fun onSreError(errorCode: Int) {
        // Logs the error only when the ViewModel allows, then moves it to the failure state either
        // way.
        if (viewModel.shouldLogError()) {
            WorksheetSreLoggingRequester.logCalibrationError(errorCode, WorksheetSreDataManager.mStudentAssignmentId ?: "")
            viewModel.errorLogged()
        }
        viewModel.onSreConfigureFailure()
    }

    private fun showHelpDialog() {
        // The tag check keeps repeated help taps from stacking dialogs.
        if (childFragmentManager.findFragmentByTag(HELP_DIALOG_TAG) == null) {
            WorksheetSreCalibrationHelpDialogFragment.newInstance().apply { setViewModel(viewModel) }
                .show(childFragmentManager, HELP_DIALOG_TAG)
        }
    }

    private fun leave() {
        SreManager.stopRecording()
        SreManager.closeMicrophone()
        // Pops whatever is on top of the parent manager's back stack.
        parentFragmentManager.popBackStack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mViewBinding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        RecordAudioPermissionUtils.destroyLauncher()
        // Passes whether the activity is in picture-in-picture mode.
        viewModel.onDestroy(activity?.isInPictureInPictureMode == true)
    }

    companion object {
        private const val ARG_VIEW_BEAN = "viewBean"
        private const val HELP_DIALOG_TAG = "WorksheetSreCalibrationHelpDialogFragment"

        @JvmStatic
        fun newInstance(viewBean: WorksheetSreViewBean): WorksheetSreCalibrationFragment =
            WorksheetSreCalibrationFragment().apply {
                // The view bean travels in arguments, so the ViewModel factory can read it after
                // recreation.
                arguments = Bundle().apply { putParcelable(ARG_VIEW_BEAN, viewBean) }
            }
    }
}

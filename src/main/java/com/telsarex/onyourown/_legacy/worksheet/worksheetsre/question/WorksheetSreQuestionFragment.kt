/*
 * Drives one speech-recognition question from WorksheetSreViewModel's steps and commands. It fills
 * the view once from the view bean and ViewModel, records the phrase through SreManager, and keeps
 * the last recording. On the check-answers command it posts that recording through TaskRunner to
 * the save task. A successful save reports back to the ViewModel and, when the worksheet logs,
 * uploads the newest sound log file. The results dialog appears on the CHECKED_ANSWERS step, and
 * Next or Back tell WorksheetSreNavigationCoordinator before stopping recording, closing the
 * microphone and popping the back stack.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.question

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.loader.app.LoaderManager
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.net.PostDataParams
import com.telsarex.lazlibrary.task.TaskRunner
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.permissions.RecordAudioPermissionUtils
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.WorksheetSreDataManager
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.logging.WorksheetSreLoggingRequester
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.manager.SreManager
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.navigation.WorksheetSreNavigationCoordinator
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.results.WorksheetSreResultsDialogFragment
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.results.taskloader.WorksheetSreQuestionResultsTaskLoader
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.soundlog.WorksheetSreSoundLogApiTaskLoader
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewmodels.WorksheetSreViewModel
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewmodels.WorksheetSreViewModel.WorksheetSreStep
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewmodels.WorksheetSreViewModelFactory
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.WorksheetSreViewBean
import com.telsarex.onyourown.core.preference.UserPreferences
import com.telsarex.onyourown.databinding.WorksheetSreQuestionFragmentBinding
import org.json.JSONObject

/**
 * One speech-recognition question of a worksheet, opened from the worksheet's web view: the
 * student records the phrase, the answer is sent, the results dialog follows, and Next or Back
 * hands the worksheet its next or previous question.
 */
class WorksheetSreQuestionFragment : LazBaseFragment() {

    /**
     * The view bean comes from arguments and is read by the factory only when the ViewModel is
     * first created.
     */
    private val viewModel: WorksheetSreViewModel by viewModels {
        WorksheetSreViewModelFactory(arguments?.getParcelable(ARG_VIEW_BEAN))
    }

    private var mViewBinding: WorksheetSreQuestionFragmentBinding? = null
    /**
     * Set by each completed recording and read by sendAnswer; if none exists, the answer is sent
     * with an empty response and score 0.
     */
    private var mRecordedResult: SreManager.ListenForPhrasesResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Routes the permission answer to the ViewModel; the launcher is released in onDestroy.
        RecordAudioPermissionUtils.initLauncher(this) { granted ->
            if (granted) viewModel.permissionsGranted() else viewModel.permissionsDenied()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.worksheet_sre_question_fragment, container, false)
        mViewBinding = WorksheetSreQuestionFragmentBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vb = mViewBinding ?: return
        val bean = viewModel.viewBean

        vb.root.setBackgroundColor(viewModel.getBackgroundColor(requireContext()))
        vb.primaryBackgroundImage.visibility = viewModel.primaryBackgroundImageVisibility
        vb.intermediateBackgroundImage.visibility = viewModel.intermediateBackgroundImageVisibility
        // Resource id 0 means no mascot, so the layout's own image stays.
        if (viewModel.mascotImageNameResId != 0) vb.mascotImage.setImageResource(viewModel.mascotImageNameResId)
        // Debug text is shown only when the developer preference is on, and the preference
        // defaults to off.
        vb.sreDebugContainer.visibility =
            if (UserPreferences.getBoolean(R.string.pref_developer_sre_debug_text, false)) View.VISIBLE else View.GONE

        vb.instructionDescription.text = bean?.messages?.instruction?.text ?: ""
        // Each audio button is hidden when its media player ViewModel is null, and its playing
        // state is observed only when one exists.
        vb.instructionAudioButton.visibility = if (viewModel.mInstructionMediaPlayerViewModel == null) View.GONE else View.VISIBLE
        vb.instructionAudioButton.setContentDescription(R.string.sre_instruction_audio_button_content_description)
        vb.instructionAudioButton.initialize { viewModel.onInstructionAudioButtonClicked() }
        viewModel.mInstructionMediaPlayerViewModel?.isPlaying?.observe(viewLifecycleOwner) { vb.instructionAudioButton.updateIsPlaying(it) }

        // The banner is hidden when the bean has no banner message; missing texts show as empty.
        vb.bannerContainer.visibility = if (bean?.messages?.banner == null) View.GONE else View.VISIBLE
        vb.bannerDescription.text = bean?.messages?.banner?.text ?: ""
        vb.bannerAudioButton.visibility = if (viewModel.mBannerMediaPlayerViewModel == null) View.GONE else View.VISIBLE
        vb.bannerAudioButton.setContentDescription(R.string.sre_message_banner_audio_button_content_description)
        vb.bannerAudioButton.initialize { viewModel.onBannerAudioButtonClicked() }
        viewModel.mBannerMediaPlayerViewModel?.isPlaying?.observe(viewLifecycleOwner) { vb.bannerAudioButton.updateIsPlaying(it) }

        val questionData = viewModel.sreDataBean?.questionViewDataBean?.data
        vb.questionView.initialize(questionData, viewModel.questionContentBackgroundResource) { viewModel.onQuestionAudioButtonClicked() }
        viewModel.mQuestionMediaPlayerViewModel?.isPlaying?.observe(viewLifecycleOwner) { vb.questionView.setAudioPlaying(it) }
        vb.sreDebugPhrase.text = questionData?.srePhrase ?: ""

        vb.recorderStopwatch.initialize(viewModel.mStopwatchViewModel, viewLifecycleOwner)
        vb.worksheetSreRecorderView.contentDescription = getString(R.string.sre_record_button_content_description)
        vb.worksheetSreRecorderView.initialize { viewModel.recorderButtonPressed() }

        for (button in listOf(vb.nextButton, vb.backButton)) {
            button.setBackgroundResource(viewModel.buttonBackgroundResource)
        }
        vb.nextButton.setOnClickListener { viewModel.onNextButtonPressed() }
        vb.backButton.setOnClickListener { viewModel.onBackButtonPressed() }

        // The current step is delivered again after view recreation, so onStepChanged restores the
        // view state and repeats its step action.
        viewModel.mCurrentStep.observe(viewLifecycleOwner) { onStepChanged(it) }
        viewModel.mStartRecordingCommand.observe(viewLifecycleOwner) { event -> event.getContentIfNotHandled()?.let { startRecording() } }
        viewModel.mStopRecordingCommand.observe(viewLifecycleOwner) { event -> event.getContentIfNotHandled()?.let { SreManager.stopRecording() } }
        viewModel.mCheckAnswersCommand.observe(viewLifecycleOwner) { event -> event.getContentIfNotHandled()?.let { sendAnswer() } }
        viewModel.mNextCommand.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                WorksheetSreNavigationCoordinator.sreNextButtonPressed()
                leave()
            }
        }
        viewModel.mBackCommand.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                WorksheetSreNavigationCoordinator.sreBackButtonPressed()
                leave()
            }
        }

        // Registers resultsTask under the same task id that sendAnswer later executes, each time
        // the view is created.
        TaskRunner.init(R.integer.task_save_sre_worksheet_answer, 0, parentFragmentManager, LoaderManager.getInstance(this), resultsTask, resultsTask, false)
    }

    private fun onStepChanged(step: WorksheetSreStep?) {
        val vb = mViewBinding ?: return
        vb.nextButton.isEnabled = viewModel.nextButtonEnabled
        vb.nextButton.setText(viewModel.getNextButtonText())
        vb.worksheetSreRecorderView.visibility = viewModel.recorderVisibility
        vb.worksheetSreRecorderView.mState = viewModel.getRecorderState()
        vb.recorderStopwatch.visibility = viewModel.stopwatchVisibility
        vb.loadingSpinner.visibility = viewModel.loadingSpinnerVisibility
        vb.errorMessageContainer.visibility = viewModel.errorContainerVisibility

        when (step) {
            WorksheetSreStep.REQUEST_PERMISSIONS -> requestPermissions()
            WorksheetSreStep.CONFIGURING -> configureSre()
            // The tag check stops a second dialog from opening when the step is delivered again,
            // for example after recreation while the first dialog is still attached to
            // childFragmentManager.
            WorksheetSreStep.CHECKED_ANSWERS -> if (viewModel.shouldShowResultsDialog() &&
                childFragmentManager.findFragmentByTag(WorksheetSreResultsDialogFragment.TAG) == null) {
                WorksheetSreResultsDialogFragment.newInstance(viewModel).show(childFragmentManager, WorksheetSreResultsDialogFragment.TAG)
            }
            else -> {}
        }
    }

    private fun requestPermissions() {
        if (RecordAudioPermissionUtils.hasPermission(context)) {
            viewModel.permissionsGranted()
        } else {
            RecordAudioPermissionUtils.askForPermission(this)
        }
    }

    private fun configureSre() {
        SreManager.initSre(requireContext()) { configured ->
            if (!isAdded) return@initSre
            // Results arriving after the fragment is removed are dropped; a setup failure is
            // reported with code -1.
            if (configured) viewModel.onSreInitEnded() else onSreError(-1)
        }
    }

    private fun startRecording() {
        val vb = mViewBinding ?: return
        val bean = viewModel.viewBean
        // A missing phrase is passed as an empty string.
        val phrase = viewModel.sreDataBean?.questionViewDataBean?.data?.srePhrase ?: ""
        SreManager.openMicrophone { update ->
            if (viewModel.shouldShowMicLevelUpdates()) {
                vb.worksheetSreRecorderView.updateRecordingVolume(update.energy)
                vb.sreDebugOnUpdate.text = update.energy.toString()
            }
        }
        // Sound logs are kept, and sent after the answer, only where the worksheet logs.
        val logging = bean?.isLoggingEnabled == true
        // The key and id are passed only when logging, and both are null otherwise. Completion and
        // error close the microphone before the isAdded check, so it is closed even after the
        // fragment is gone.
        SreManager.runListenForPhrases(
            requireContext(), phrase,
            if (logging) "sreTestQuestionRecordingId" else null,
            if (logging) viewModel.sreTestQuestionRecordingId else null,
            { if (isAdded) viewModel.onRecordingStarted() },
            { result ->
                SreManager.closeMicrophone()
                if (isAdded) {
                    mRecordedResult = result
                    // Shows the pass flag and score, e.g. "true 85" for a passed recording scored
                    // 85.
                    vb.sreDebugOnResult.text = "${result.passed} ${result.overallScore}"
                    viewModel.onRecordingComplete(result)
                }
            },
            { errorCode ->
                SreManager.closeMicrophone()
                if (isAdded) onSreError(errorCode)
            }
        )
    }

    private fun onSreError(errorCode: Int) {
        if (viewModel.shouldLogError()) {
            // Logged with the assignment and recording ids only when the ViewModel allows; the
            // ViewModel then moves to its failure state either way.
            WorksheetSreLoggingRequester.logQuestionError(errorCode, WorksheetSreDataManager.mStudentAssignmentId ?: "", viewModel.sreTestQuestionRecordingId ?: "")
            viewModel.errorLogged()
        }
        viewModel.onSreConfigureFailure()
    }

    /**
     * Built with the fragment, so it exists before TaskRunner.init uses it. A null response counts
     * as failure, and only a success starts the sound log upload. After the fragment is removed
     * the response is ignored.
     */
    private val resultsTask = WorksheetSreQuestionResultsTaskLoader { response ->
        if (isAdded) {
            viewModel.onCheckAnswersResultsResponse(response?.success == true)
            if (response?.success == true) uploadSoundLog()
        }
    }

    private fun sendAnswer() {
        val bean = viewModel.viewBean
        val result = mRecordedResult
        // attempt_num and passed come from the ViewModel, while response and overall_score come
        // from the last recording. Missing ids become empty strings.
        val answer = JSONObject().apply {
            put("sre_test_question_recording_id", viewModel.sreTestQuestionRecordingId ?: "")
            put("student_assignment_id", WorksheetSreDataManager.mStudentAssignmentId ?: "")
            put("attempt_num", viewModel.mCurrentNumAttempts)
            put("passed", viewModel.mResultsPassed)
            put("response", result?.response ?: "")
            put("overall_score", result?.overallScore ?: 0)
            put("send_answer", bean?.sendAnswer == true)
        }
        val args = Bundle().apply {
            putString("student", "me")
            putString("worksheet_id", WorksheetSreDataManager.mWorksheetId ?: "")
            // A missing question number is sent as "0", and the JSON answer travels as
            // PostDataParams.
            putString("current_question_index", bean?.questionNumber?.toString() ?: "0")
            putParcelable("post_data_params", PostDataParams(answer))
        }
        // resultsTask is passed as both task and callbacks, so the save's response lands in its
        // handler.
        TaskRunner.execute(R.integer.task_save_sre_worksheet_answer, 0, parentFragmentManager, LoaderManager.getInstance(this), resultsTask, resultsTask, false, args)
    }

    private fun uploadSoundLog() {
        // Runs only when logging is explicitly enabled and SreManager has a sound log file; the
        // upload's own result is not used.
        if (viewModel.viewBean?.isLoggingEnabled != true) return
        val file = SreManager.latestSoundLogFile ?: return
        val task = WorksheetSreSoundLogApiTaskLoader { }
        val args = Bundle().apply {
            putSerializable(
                WorksheetSreSoundLogApiTaskLoader.BUNDLE_KEY_FILE_UPLOAD,
                JsonRequester.FileUpload("sound_log", file.name, file.absolutePath, "text/xml")
            )
        }
        TaskRunner.execute(R.integer.task_upload_sre_sound_log, 0, parentFragmentManager, LoaderManager.getInstance(this), task, task, false, args)
    }

    /**
     * Stops and closes the microphone before popping, so nothing keeps recording after the
     * question closes.
     */
    private fun leave() {
        SreManager.stopRecording()
        SreManager.closeMicrophone()
        parentFragmentManager.popBackStack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mViewBinding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        RecordAudioPermissionUtils.destroyLauncher()
        // True when the fragment is being removed or the activity is finishing, and false when it
        // is only recreated, such as on rotation.
        viewModel.onDestroy(isRemoving || activity?.isFinishing == true)
    }

    companion object {
        private const val ARG_VIEW_BEAN = "viewBean"

        @JvmStatic
        fun newInstance(viewBean: WorksheetSreViewBean): WorksheetSreQuestionFragment =
            WorksheetSreQuestionFragment().apply {
                // The view bean travels in arguments, so the ViewModel factory can read it after
                // recreation.
                arguments = Bundle().apply { putParcelable(ARG_VIEW_BEAN, viewBean) }
            }
    }
}

/*
 * Runs one speech-recording question as a state machine: a WorksheetSreStep held in LiveData
 * decides what the view shows and which button presses do anything. Button handlers and callbacks
 * from the recorder and the answer checker move the step forward, and one-shot Event commands tell
 * the observing view to start or stop recording, check answers, go next or go back. The attempt
 * count and pass flag are seeded from the view bean in init and then updated after each recording.
 * Those two values choose the starting step, the wording of the results message and whether Next
 * leaves the question or offers a retry. The subclass supplies only the number of attempts
 * allowed.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewmodels

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telsarex.lazlibrary.event.Event
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.manager.SreManager
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewbean.WorksheetSreQuestionDataBean
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.recorderview.WorksheetSreRecorderView
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.WorksheetSreViewBean
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.sredata.WorksheetSreViewDataBean
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.sredata.data.WorksheetSreDataBean
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.studentinterface.WorksheetSreStudentInterface
import com.telsarex.onyourown.core.application.KazApplication
import com.telsarex.onyourown.core.simplemediaplayer.viewmodel.SimpleMediaPlayerViewModel
import com.telsarex.onyourown.core.stopwatch.StopwatchViewModel
import com.telsarex.onyourown.core.testrunner.TestRunner

/**
 * Subclasses give the attempt limit; getNumberOfAttemptsAllowed is already called from this init
 * block, before any subclass property initializers run, so its result must not depend on them.
 */
abstract class WorksheetSreViewModel(bean: WorksheetSreViewBean?) : ViewModel() {
    enum class WorksheetSreStep {
        REQUEST_PERMISSIONS,
        CONFIGURING,
        WELCOME,
        PENDING_RECORD,
        RECORDING,
        RECORDED,
        CHECKING_ANSWERS,
        CHECKED_ANSWERS,
        CONFIGURE_FAIL
    }

    /**
     * Before init calls setStartingStep the value is null, and the when-based getters below then
     * fall to their default branch.
     */
    private val _mCurrentStep = MutableLiveData<WorksheetSreStep>()
    val mCurrentStep: LiveData<WorksheetSreStep>
        get() = _mCurrentStep

    val currentStep: WorksheetSreStep?
        get() = mCurrentStep.value

    /**
     * setValue is a main-thread LiveData call, and active observers get the new step before it
     * returns.
     */
    fun setCurrentStep(step: WorksheetSreStep) {
        _mCurrentStep.value = step
    }

    // View Bean
    // ======================================================
    private val _mViewBean = MutableLiveData<WorksheetSreViewBean>()
    private val mViewBean: LiveData<WorksheetSreViewBean>
        get() = _mViewBean

    private fun setViewBean(bean: WorksheetSreViewBean?) {
        _mViewBean.setValue(bean)
    }

    val viewBean: WorksheetSreViewBean?
        get() = mViewBean.value

    // Commands
    // ======================================================
    private val _mStartRecordingCommand = MutableLiveData<Event<Unit>>()
    /**
     * Each command wraps Unit in a fresh Event, so the view can consume it once and ignore it when
     * it resubscribes.
     */
    val mStartRecordingCommand: LiveData<Event<Unit>>
        get() = _mStartRecordingCommand

    private fun triggerStartRecordingCommand() {
        _mStartRecordingCommand.value = Event(Unit)
    }

    private val _mStopRecordingCommand = MutableLiveData<Event<Unit>>()
    val mStopRecordingCommand: LiveData<Event<Unit>>
        get() = _mStopRecordingCommand

    private fun triggerStopRecordingCommand() {
        _mStopRecordingCommand.value = Event(Unit)
    }

    private val _mCheckAnswersCommand = MutableLiveData<Event<Unit>>()
    val mCheckAnswersCommand: LiveData<Event<Unit>>
        get() = _mCheckAnswersCommand

    fun triggerCheckAnswersCommand() {
        _mCheckAnswersCommand.value = Event(Unit)
    }

    private val _mNextCommand = MutableLiveData<Event<Unit>>()
    val mNextCommand: LiveData<Event<Unit>>
        get() = _mNextCommand

    fun triggerNextCommand() {
        _mNextCommand.value = Event(Unit)
    }

    private val _mBackCommand = MutableLiveData<Event<Unit>>()
    val mBackCommand: LiveData<Event<Unit>>
        get() = _mBackCommand

    private fun triggerBackCommand() {
        _mBackCommand.value = Event(Unit)
    }

    // Audio Prompt Related Methods
    // ======================================================
    // Used to signal to the listener that they should start recording
    private var mListenStartToneMediaPlayer: MediaPlayer? = null

    private fun initListenStartToneMediaPlayer() {
        mListenStartToneMediaPlayer = MediaPlayer()
        // Builds an android.resource URI from the package name and the raw resource id, so the
        // bundled tone can be opened like any other URI.
        val uri = ("android.resource://" + KazApplication.getAppContext().packageName + "/"
                + R.raw.sre_recording_ready)
        mListenStartToneMediaPlayer!!.setDataSource(KazApplication.getAppContext(), Uri.parse(uri))
        // Prepares in the background, so start() in onRecordingStarted depends on preparation
        // having finished by the time recording begins.
        mListenStartToneMediaPlayer!!.prepareAsync()
    }

    // ======================================================
    fun permissionsDenied() {
        // RECORDED enables the Next button, so a student who refuses the microphone can still go
        // on to the answer check.
        setCurrentStep(WorksheetSreStep.RECORDED)
    }

    fun permissionsGranted() {
        // Loading spinner must be shown
        setCurrentStep(WorksheetSreStep.CONFIGURING)
    }

    private fun setStartingStep() {
        setCurrentStep(getStartingStep())
    }

    open fun getStartingStep(): WorksheetSreStep {
        // A question that is already passed, or has no attempts left, opens straight on the
        // results step and never asks for permissions.
        return if (mResultsPassed || outOfAttempts()) {
            WorksheetSreStep.CHECKED_ANSWERS
        } else {
            WorksheetSreStep.REQUEST_PERMISSIONS
        }
    }

    val sreTestQuestionRecordingId: String?
        get() = viewBean?.testQuestionRecordingId

    val sreDataBean: WorksheetSreQuestionDataBean?
        get() {
            val viewDataBean: WorksheetSreViewDataBean? = viewBean?.viewDataBean
            val dataBean: WorksheetSreDataBean? = viewDataBean?.dataBean
            return if (dataBean is WorksheetSreQuestionDataBean) {
                dataBean
            } else null
        }

    val nextButtonEnabled: Boolean
        get() {
            // Next is usable only after a recording exists; during CHECKING_ANSWERS it stays
            // enabled, but onNextButtonPressed ignores that step.
            when (currentStep) {
                WorksheetSreStep.RECORDED,
                WorksheetSreStep.CHECKING_ANSWERS,
                WorksheetSreStep.CHECKED_ANSWERS -> return true
                else -> {}
            }
            return false
        }

    open fun getNextButtonText(): Int {
        // mPreviouslyCompletedQuestion is set once in init, so the label does not change when the
        // question gets passed during this session.
        if (mPreviouslyCompletedQuestion) {
            return R.string.worksheet_sre_next_button_already_answered
        }
        return R.string.worksheet_sre_next_button
    }

    val recorderVisibility: Int
        get() = View.VISIBLE

    open fun getRecorderState(): WorksheetSreRecorderView.RecorderState {
        // All setup, error and post-recording steps show the recorder as finished; a null step
        // falls through to IDLE.
        when (currentStep) {
            WorksheetSreStep.REQUEST_PERMISSIONS,
            WorksheetSreStep.CONFIGURE_FAIL,
            WorksheetSreStep.CONFIGURING,
            WorksheetSreStep.RECORDED,
            WorksheetSreStep.CHECKING_ANSWERS,
            WorksheetSreStep.CHECKED_ANSWERS -> return WorksheetSreRecorderView.RecorderState.RECORDED
            WorksheetSreStep.PENDING_RECORD -> return WorksheetSreRecorderView.RecorderState.PENDING
            WorksheetSreStep.RECORDING -> return WorksheetSreRecorderView.RecorderState.RECORDING
            WorksheetSreStep.WELCOME -> return WorksheetSreRecorderView.RecorderState.IDLE
            else -> {}
        }

        return WorksheetSreRecorderView.RecorderState.IDLE
    }

    val stopwatchVisibility: Int
        get() {
            when (currentStep) {
                WorksheetSreStep.RECORDING,
                WorksheetSreStep.RECORDED,
                WorksheetSreStep.CHECKING_ANSWERS,
                WorksheetSreStep.CHECKED_ANSWERS -> return View.VISIBLE
                else -> {}
            }
            return View.INVISIBLE
        }

    val loadingSpinnerVisibility: Int
        get() {
            when (currentStep) {
                WorksheetSreStep.REQUEST_PERMISSIONS,
                WorksheetSreStep.CONFIGURING,
                WorksheetSreStep.PENDING_RECORD,
                WorksheetSreStep.CHECKING_ANSWERS -> return View.VISIBLE
                else -> {}
            }
            return View.GONE
        }

    val errorContainerVisibility: Int
        get() {
            // Error container must be shown
            return if (currentStep === WorksheetSreStep.CONFIGURE_FAIL) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    /**
     * The Next button has two roles: it checks answers after a recording, and on the results step
     * it either moves on or offers a retry. In any other step it does nothing.
     */
    open fun onNextButtonPressed() {
        when (currentStep) {
            WorksheetSreStep.RECORDED -> {
                // The command fires before the step changes, so observers of the command still see
                // RECORDED as the current step.
                triggerCheckAnswersCommand()
                // Check answers button pressed
                setCurrentStep(WorksheetSreStep.CHECKING_ANSWERS)
            }
            // Example with 2 attempts allowed: after one failure the count is 1, so Next returns
            // to WELCOME for a retry; after the second failure the count is 2 and Next leaves the
            // question.
            WorksheetSreStep.CHECKED_ANSWERS -> if (mResultsPassed || outOfAttempts()) {
                triggerNextCommand()
            } else {
                // Try Again button pressed
                setCurrentStep(WorksheetSreStep.WELCOME)
            }
            else -> {}
        }
    }

    fun onBackButtonPressed() {
        triggerBackCommand()
    }

    fun onRecordingStarted() {
        // The tone player is null when running under TestRunner, so the safe call skips it there.
        if (viewBean?.useListenReadyTone == true) {
            mListenStartToneMediaPlayer?.start()
        }
        setCurrentStep(WorksheetSreStep.RECORDING)
        try {
            // Stopwatch RuntimeExceptions are caught so that a timer problem cannot stop the step
            // change above from taking effect.
            mStopwatchViewModel.startStopwatch()
        } catch (e: RuntimeException) {
            // Stopwatch failures are ignored
        }
    }

    fun onRecordingComplete(result: SreManager.ListenForPhrasesResult) {
        // If the question data says to skip auto-grading, every finished recording counts as
        // passed, whatever the recognizer returned.
        val skipAutoGrade: Boolean = sreDataBean?.questionViewDataBean?.data?.skipAutoGrade == true
        mResultsPassed = if (skipAutoGrade) true else result.passed
        setCurrentStep(WorksheetSreStep.RECORDED)
        // Incremented after setCurrentStep, so observers that react to RECORDED synchronously
        // still read the count from before this attempt.
        mCurrentNumAttempts++
        try {
            mStopwatchViewModel.stopStopwatch()
        } catch (e: RuntimeException) {
            // Stopwatch failures are ignored
        }
    }

    // Media Player Related Methods
    // ======================================================
    var mInstructionMediaPlayerViewModel: SimpleMediaPlayerViewModel? = null
        /**
         * The setters are private, and each player is created in init only when its audio URL
         * exists; otherwise it stays null and its click handler does nothing.
         */
        private set
    var mBannerMediaPlayerViewModel: SimpleMediaPlayerViewModel? = null
        private set
    var mResultsMediaPlayerViewModel: SimpleMediaPlayerViewModel? = null
        private set
    var mQuestionMediaPlayerViewModel: SimpleMediaPlayerViewModel? = null
        private set

    fun onInstructionAudioButtonClicked() {
        mInstructionMediaPlayerViewModel?.onAudioButtonClicked()
    }

    fun onBannerAudioButtonClicked() {
        mBannerMediaPlayerViewModel?.onAudioButtonClicked()
    }

    fun onQuestionAudioButtonClicked() {
        mQuestionMediaPlayerViewModel?.onAudioButtonClicked()
    }

    // Recorder Related Methods
    // ======================================================
    fun startRecording() {
        // PENDING_RECORD shows the spinner until the recorder reports onRecordingStarted, which
        // moves the step to RECORDING.
        setCurrentStep(WorksheetSreStep.PENDING_RECORD)
        triggerStartRecordingCommand()
    }

    fun stopRecording() {
        triggerStopRecordingCommand()
    }

    open fun recorderButtonPressed() {
        when (currentStep) {
            // The same button starts recording from WELCOME and stops it while RECORDING; presses
            // in any other step are ignored.
            WorksheetSreStep.WELCOME -> startRecording()
            WorksheetSreStep.RECORDING -> stopRecording()
            else -> {}
        }
    }

    // Results Dialog Methods
    // ======================================================
    fun getResultsMessageText(): String? {
        // Message choice: success once passed, failure1 while attempts remain, failure2 once they
        // run out. getResultsMessageAudioUrl below makes the same choice, so text and audio match.
        return if (mResultsPassed) {
            viewBean?.messages?.success?.text
        } else if (!outOfAttempts()) {
            viewBean?.messages?.failure1?.text
        } else {
            viewBean?.messages?.failure2?.text
        }
    }

    fun getResultsMessageAudioUrl(): String? {
        return if (mResultsPassed) {
            viewBean?.messages?.success?.audioUrl
        } else if (!outOfAttempts()) {
            viewBean?.messages?.failure1?.audioUrl
        } else {
            viewBean?.messages?.failure2?.audioUrl
        }
    }

    fun onMessageAudioClicked() {
        val resultsMessageAudioUrl: String? = getResultsMessageAudioUrl()
        if (resultsMessageAudioUrl != null) {
            // The results player has no fixed URL because the message depends on the outcome, so
            // the URL is set just before each play.
            mResultsMediaPlayerViewModel?.setAudioUrl(resultsMessageAudioUrl)
            mResultsMediaPlayerViewModel?.onAudioButtonClicked()
        }
    }

    // Stopwatch Related Fields ======================================================
    val mStopwatchViewModel: StopwatchViewModel

    // Misc
    // ======================================================
    var mCurrentNumAttempts = 0
        private set
    var mResultsPassed = false
        private set

    private var mPreviouslyCompletedQuestion = false // Used to determine the next button's text
    abstract fun getNumberOfAttemptsAllowed(): Int
    fun outOfAttempts(): Boolean {
        return mCurrentNumAttempts >= getNumberOfAttemptsAllowed()
    }

    fun shouldShowMicLevelUpdates(): Boolean {
        return currentStep === WorksheetSreStep.RECORDING
    }

    fun onDestroy(isFinishing: Boolean) {
        // When the screen is only being recreated, the stopwatch and tone player are kept; the
        // four media players are always told and decide for themselves.
        if (isFinishing) {
            // The stopwatch is stopped and the start tone player released only when finishing. The
            // media players always receive the flag and handle it themselves.
            mStopwatchViewModel.stopStopwatch()
            mListenStartToneMediaPlayer?.release()
            mListenStartToneMediaPlayer = null
        }
        if (mInstructionMediaPlayerViewModel != null) {
            mInstructionMediaPlayerViewModel!!.onDestroy(isFinishing)
        }
        if (mBannerMediaPlayerViewModel != null) {
            mBannerMediaPlayerViewModel!!.onDestroy(isFinishing)
        }
        if (mResultsMediaPlayerViewModel != null) {
            mResultsMediaPlayerViewModel!!.onDestroy(isFinishing)
        }
        if (mQuestionMediaPlayerViewModel != null) {
            mQuestionMediaPlayerViewModel!!.onDestroy(isFinishing)
        }
    }

    fun getTextForCurrentQuestionMenu(): String {
        return viewBean?.textForCurrentQuestionMenu ?: ""
    }

    fun getContentDescriptionForCurrentQuestionMenu(): String {
        return viewBean?.contentDescriptionForCurrentQuestionMenu ?: ""
    }

    // Initialization Methods
    // ======================================================
    fun onSreInitEnded() {
        setCurrentStep(WorksheetSreStep.WELCOME)
    }

    fun onSreConfigureFailure() {
        setCurrentStep(WorksheetSreStep.CONFIGURE_FAIL)
    }

    /**
     * A failed check returns to RECORDED, which keeps Next enabled so the check can be sent again.
     */
    open fun onCheckAnswersResultsResponse(passed: Boolean) {
        if (passed) {
            setCurrentStep(WorksheetSreStep.CHECKED_ANSWERS)
        } else {
            setCurrentStep(WorksheetSreStep.RECORDED)
        }
    }

    fun shouldShowResultsDialog(): Boolean {
        // Reopening a question that was already completed starts on CHECKED_ANSWERS, but this flag
        // keeps the results dialog from popping up again.
        return currentStep === WorksheetSreStep.CHECKED_ANSWERS && !mPreviouslyCompletedQuestion
    }

    val mascotImageNameResId: Int
        get() {
            val mascotImageName: String? = viewBean?.mascotImageName
            // A null or unrecognized name gives 0, which Android never uses as a resource id, so
            // callers can treat 0 as "no mascot".
            if (mascotImageName != null) {
                when (mascotImageName) {
                    "mo" -> return R.drawable.sre_calibration_character_portrait_mo
                    "zam" -> return R.drawable.sre_calibration_character_portrait_zam
                    "grom" -> return R.drawable.sre_calibration_character_portrait_grom
                    "renn" -> return R.drawable.sre_calibration_character_portrait_renn
                    "quinton" -> return R.drawable.sre_calibration_character_portrait_quinton
                    "doodles" -> return R.drawable.sre_calibration_character_portrait_doodles
                }
            }
            return 0
        }

    fun getBackgroundColor(context: Context): Int {
        // Only INTERMEDIATE switches to the alternate color; every other interface value,
        // including a missing bean, uses the default.
        return if (viewBean?.studentInterface == WorksheetSreStudentInterface.INTERMEDIATE) {
            ContextCompat.getColor(context, R.color.worksheet_sre_intermediate_background)
        } else {
            ContextCompat.getColor(context, R.color.worksheet_sre_background)
        }
    }

    val primaryBackgroundImageVisibility: Int
        get() = if (viewBean?.studentInterface == WorksheetSreStudentInterface.PRIMARY) {
            View.VISIBLE
        } else {
            View.GONE
        }

    val intermediateBackgroundImageVisibility: Int
        get() = if (viewBean?.studentInterface == WorksheetSreStudentInterface.INTERMEDIATE) {
            View.VISIBLE
        } else {
            View.GONE
        }

    val buttonBackgroundResource: Int
        get() = if (viewBean?.studentInterface == WorksheetSreStudentInterface.INTERMEDIATE) {
            R.drawable.worksheet_sre_intermediate_button
        } else {
            R.drawable.worksheet_sre_button
        }

    val questionContentBackgroundResource: Int
        get() = if (viewBean?.studentInterface == WorksheetSreStudentInterface.INTERMEDIATE) {
            R.drawable.sre_content_view_intermediate_background
        } else {
            R.drawable.sre_content_view_background
        }

    val dialogBackgroundResource: Int
        get() = if (viewBean?.studentInterface == WorksheetSreStudentInterface.INTERMEDIATE) {
            R.drawable.sre_results_dialog_intermediate_background
        } else {
            R.drawable.sre_results_dialog_background
        }

    private var mErrorLogged = false

    fun shouldLogError(): Boolean {
        // Lets at most one error be logged per view model, and only when the bean enables logging;
        // callers must call errorLogged after logging to close the gate.
        return viewBean?.isLoggingEnabled == true && !mErrorLogged
    }

    fun errorLogged() {
        mErrorLogged = true
    }

    init {
        // View Bean and View Data Bean
        setViewBean(bean)

        // Media Related Beans
        viewBean?.messages?.instruction?.audioUrl?.let {
            mInstructionMediaPlayerViewModel = SimpleMediaPlayerViewModel(it)
        }
        viewBean?.messages?.banner?.audioUrl?.let {
            mBannerMediaPlayerViewModel = SimpleMediaPlayerViewModel(it)
        }
        // Always created, unlike the other players, since its URL is supplied only when the
        // message audio is clicked.
        mResultsMediaPlayerViewModel = SimpleMediaPlayerViewModel()
        sreDataBean?.questionViewDataBean?.data?.audioUrl?.let {
            mQuestionMediaPlayerViewModel = SimpleMediaPlayerViewModel(it)
        } // Stopwatch Related Initialization
        // mStopwatchViewModel is a val without an initializer, so it must be assigned here,
        // exactly once.
        mStopwatchViewModel = StopwatchViewModel()

        // Misc.
        viewBean?.let {
            // attemptNum appears to count the current attempt, so earlier attempts are attemptNum
            // - 1: a bean with attemptNum 3 starts at 2, and 0 or a negative value starts at 0.
            mCurrentNumAttempts = if (it.attemptNum > 0) it.attemptNum - 1 else 0
            mResultsPassed = it.isPerfectScore
        }
        if (!TestRunner.isTest()) {
            // SRE Related Initialization
            initListenStartToneMediaPlayer()
        }
        // Decided before any new recording, so it records whether the question was already
        // finished when the screen opened.
        if (mResultsPassed || outOfAttempts()) {
            mPreviouslyCompletedQuestion = true
        }

        // Initial state variables
        setStartingStep()
    }
}

/*
 * Drives a speech-recording calibration screen as a state machine over WorksheetSreCalibrationStep
 * values held in LiveData. The view derives its texts, recorder state, visibilities and themed
 * resources from the current step and the student interface. The host observes Event-wrapped
 * commands (start, stop, next, back) and reports progress back through callbacks such as
 * permissionsGranted, onSreInitEnded, onCalibrationStarted and onCalibrationComplete. A typical
 * run moves from REQUEST_PERMISSIONS through CONFIGURING, PRERECORD, PENDING_RECORD and RECORDING
 * to SUCCESS, FAIL1 or FAIL2. An attempt counter chooses which failure step is used, and two flags
 * let the host log the result and an error once each.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.viewmodels

import android.content.ContentResolver
import android.media.MediaPlayer
import android.net.Uri
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.telsarex.lazlibrary.event.Event
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.viewbean.WorksheetSreCalibrationDataBean
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.viewbean.calibrationstepdata.WorksheetSreCalibrationStep
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.viewbean.calibrationstepdata.WorksheetSreCalibrationStepBean
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.manager.SreManager
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.recorderview.WorksheetSreRecorderView
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.WorksheetSreViewBean
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.studentinterface.WorksheetSreStudentInterface
import com.telsarex.onyourown.core.application.KazApplication
import com.telsarex.onyourown.core.simplemediaplayer.viewmodel.SimpleMediaPlayerViewModel
import com.telsarex.onyourown.core.stopwatch.StopwatchViewModel
import com.telsarex.onyourown.core.testrunner.TestRunner

/**
 * The constructor bean is only pushed into _mViewBean during init; later reads go through the
 * viewBean property, so setViewBean replaces it for every derived property.
 */
class WorksheetSreCalibrationViewModel(viewBean: WorksheetSreViewBean?) : ViewModel() {

	private val _mViewBean = MutableLiveData<WorksheetSreViewBean?>()
	private val _mCurrentStep = MutableLiveData<WorksheetSreCalibrationStep?>()
	/**
	 * Each trigger method posts a new Event(Unit) instance, so pressing the same command twice
	 * still emits a distinct value to observers.
	 */
	private val _mStartCalibrationCommand = MutableLiveData<Event<Unit>>()
	private val _mStopCalibrationCommand = MutableLiveData<Event<Unit>>()
	private val _mNextCommand = MutableLiveData<Event<Unit>>()
	private val _mBackCommand = MutableLiveData<Event<Unit>>()
	private val _mHelpCommand = MutableLiveData<Event<Unit>>()

	/**
	 * Counts calibrations completed since construction or the last retry, successes included; zero
	 * means the next failure maps to FAIL1, and any higher value maps to FAIL2.
	 */
	private var mCurrentNumAttempts = 0
	/**
	 * The two flags below are set only by resultLogged and errorLogged and are never cleared,
	 * which makes the shouldLog checks return false for the rest of this view model's life.
	 */
	private var mResultLogged = false
	private var mErrorLogged = false
	/**
	 * Stays null under the test runner, so the calls made through it with ?. become no-ops there.
	 */
	private var mListenStartToneMediaPlayer: MediaPlayer? = null

	// Audio player and stopwatch view models.
	private var mMediaPlayerViewModel: SimpleMediaPlayerViewModel? = null
	/**
	 * Declared without an initializer; the init block must assign it before any stopwatch call.
	 */
	private var mStopwatchViewModel: StopwatchViewModel

	fun getMViewBean(): LiveData<WorksheetSreViewBean?> {
		return _mViewBean
	}

	fun setViewBean(bean: WorksheetSreViewBean?) {
		_mViewBean.setValue(bean)
	}

	/**
	 * Reads the current LiveData value, so it is null whenever null was set, and every themed
	 * property below then falls back to its non-intermediate branch.
	 */
	val viewBean: WorksheetSreViewBean?
		get() = getMViewBean().getValue()

	fun getMCurrentStep(): LiveData<WorksheetSreCalibrationStep?> {
		return _mCurrentStep
	}

	/**
	 * LiveData.setValue must run on the main thread, so every callback that changes the step has
	 * to be called from it.
	 */
	fun setCurrentStep(step: WorksheetSreCalibrationStep) {
		_mCurrentStep.setValue(step)
	}

	val currentStep: WorksheetSreCalibrationStep?
		get() = getMCurrentStep().getValue()

	fun getMStartCalibrationCommand(): LiveData<Event<Unit>> {
		return _mStartCalibrationCommand
	}

	private fun triggerStartCalibrationCommand() {
		_mStartCalibrationCommand.setValue(Event(Unit))
	}

	fun getMStopCalibrationCommand(): LiveData<Event<Unit>> {
		return _mStopCalibrationCommand
	}

	private fun triggerStopCalibrationCommand() {
		_mStopCalibrationCommand.setValue(Event(Unit))
	}

	fun getMNextCommand(): LiveData<Event<Unit>> {
		return _mNextCommand
	}

	private fun triggerNextCommand() {
		_mNextCommand.setValue(Event(Unit))
	}

	fun getMBackCommand(): LiveData<Event<Unit>> {
		return _mBackCommand
	}

	private fun triggerBackCommand() {
		_mBackCommand.setValue(Event(Unit))
	}

	fun getMMediaPlayerViewModel(): SimpleMediaPlayerViewModel? {
		return mMediaPlayerViewModel
	}

	fun getMStopwatchViewModel(): StopwatchViewModel {
		return mStopwatchViewModel
	}

	private fun initListenStartToneMediaPlayer() {
		mListenStartToneMediaPlayer = MediaPlayer()
		// Builds an android.resource URI that points at the raw tone resource by its numeric id
		// within this package.
		val uri: Uri = Uri.parse(
			ContentResolver.SCHEME_ANDROID_RESOURCE
				+ "://" + KazApplication.getAppContext().packageName
				+ "/" + R.raw.sre_recording_ready
		)
		mListenStartToneMediaPlayer?.setDataSource(KazApplication.getAppContext(), uri)
		// Preparation runs in the background, so construction does not block on decoding the tone.
		mListenStartToneMediaPlayer?.prepareAsync()
	}

	fun permissionsDenied() {
		setCurrentStep(WorksheetSreCalibrationStep.FAIL2)
	}

	fun permissionsGranted() {
		setCurrentStep(WorksheetSreCalibrationStep.CONFIGURING)
	}

	private fun setStartingStep() {
		// An already calibrated SreManager skips permissions and recording entirely and lands on
		// SUCCESS, which also enables the Next button.
		if (SreManager.mIsCalibrated) {
			setCurrentStep(WorksheetSreCalibrationStep.SUCCESS)
		} else {
			setCurrentStep(WorksheetSreCalibrationStep.REQUEST_PERMISSIONS)
		}
	}

	val sreDataBean: WorksheetSreCalibrationDataBean?
		get() = viewBean?.viewDataBean?.dataBean as? WorksheetSreCalibrationDataBean

	val currentStepBean: WorksheetSreCalibrationStepBean?
		get() {
			// All setup and pre-recording steps share the prerecord texts; a null step falls
			// through to null.
			when (currentStep) {
				WorksheetSreCalibrationStep.REQUEST_PERMISSIONS,
				WorksheetSreCalibrationStep.CONFIGURING,
				WorksheetSreCalibrationStep.CONFIGURE_FAIL,
				WorksheetSreCalibrationStep.PRERECORD,
				WorksheetSreCalibrationStep.PENDING_RECORD -> return sreDataBean?.prerecordStep
				WorksheetSreCalibrationStep.RECORDING -> return sreDataBean?.recordingStep
				WorksheetSreCalibrationStep.SUCCESS -> return sreDataBean?.successStep
				WorksheetSreCalibrationStep.FAIL1 -> return sreDataBean?.fail1Step
				WorksheetSreCalibrationStep.FAIL2 -> return sreDataBean?.fail2Step
				else -> {}
			}
			return null
		}

	val textForCurrentQuestionMenu: String
		get() = viewBean?.textForCurrentQuestionMenu ?: ""

	val contentDescriptionForCurrentQuestionMenu: String
		get() = viewBean?.contentDescriptionForCurrentQuestionMenu ?: ""

	val nextButtonEnabled: Boolean
		get() = currentStep === WorksheetSreCalibrationStep.SUCCESS

	val recorderState: WorksheetSreRecorderView.RecorderState
		get() {
			// FAIL1 maps to IDLE like PRERECORD, which matches recorderButtonPressed allowing a
			// new recording from both steps; setup steps and final results show RECORDED.
			when (currentStep) {
				WorksheetSreCalibrationStep.PRERECORD,
				WorksheetSreCalibrationStep.FAIL1 -> return WorksheetSreRecorderView.RecorderState.IDLE
				WorksheetSreCalibrationStep.PENDING_RECORD -> return WorksheetSreRecorderView.RecorderState.PENDING
				WorksheetSreCalibrationStep.RECORDING -> return WorksheetSreRecorderView.RecorderState.RECORDING
				WorksheetSreCalibrationStep.REQUEST_PERMISSIONS,
				WorksheetSreCalibrationStep.CONFIGURING,
				WorksheetSreCalibrationStep.CONFIGURE_FAIL,
				WorksheetSreCalibrationStep.SUCCESS,
				WorksheetSreCalibrationStep.FAIL2 -> return WorksheetSreRecorderView.RecorderState.RECORDED
				else -> return WorksheetSreRecorderView.RecorderState.IDLE
			}
		}

	val recorderVisibility: Int
		get() = View.VISIBLE

	val stopwatchVisibility: Int
		get() {
			// Stays visible from RECORDING through the result steps, so the elapsed time remains
			// on screen after the stopwatch is stopped.
			when (currentStep) {
				WorksheetSreCalibrationStep.RECORDING,
				WorksheetSreCalibrationStep.SUCCESS,
				WorksheetSreCalibrationStep.FAIL1,
				WorksheetSreCalibrationStep.FAIL2 -> return View.VISIBLE
				else -> return View.INVISIBLE
			}
		}

	val loadingSpinnerVisibility: Int
		get() {
			// The spinner covers the waits for permissions, configuration and the recorder
			// actually starting.
			when (currentStep) {
				WorksheetSreCalibrationStep.REQUEST_PERMISSIONS,
				WorksheetSreCalibrationStep.CONFIGURING,
				WorksheetSreCalibrationStep.PENDING_RECORD -> return View.VISIBLE
				else -> return View.GONE
			}
		}

	val errorContainerVisibility: Int
		get() = if (currentStep === WorksheetSreCalibrationStep.CONFIGURE_FAIL) View.VISIBLE else View.GONE

	val helpButtonVisibility: Int
		get() = if (currentStep === WorksheetSreCalibrationStep.FAIL2) View.VISIBLE else View.GONE

	fun onNextButtonPressed() {
		triggerNextCommand()
	}

	fun onBackButtonPressed() {
		triggerBackCommand()
	}

	fun onRetryCalibrationClicked() {
		// Resetting to zero means the next failure goes to FAIL1 again instead of FAIL2.
		mCurrentNumAttempts = 0
		setCurrentStep(WorksheetSreCalibrationStep.PRERECORD)
	}

	fun startCalibration() {
		// The step is set before the command fires, so observers handling the command already see
		// PENDING_RECORD.
		setCurrentStep(WorksheetSreCalibrationStep.PENDING_RECORD)
		triggerStartCalibrationCommand()
	}

	fun onCalibrationStarted() {
		// The ready tone plays only when the bean asks for it.
		if (viewBean != null && viewBean!!.useListenReadyTone) {
			mListenStartToneMediaPlayer?.start()
		}
		setCurrentStep(WorksheetSreCalibrationStep.RECORDING)
		// The step is set to RECORDING before the stopwatch starts, so mic-level updates begin
		// even if the stopwatch throws.
		try {
			mStopwatchViewModel.startStopwatch()
		} catch (e: RuntimeException) {
			// Stopwatch failures are ignored.
		}
	}

	fun onCalibrationComplete(result: SreManager.CalibrationResult) {
		if (result.passed) {
			setCurrentStep(WorksheetSreCalibrationStep.SUCCESS)
		} else {
			// Trace: the first failure sees 0 and goes to FAIL1, then the counter becomes 1; a
			// second failure sees 1 and goes to FAIL2.
			if (mCurrentNumAttempts == 0) {
				setCurrentStep(WorksheetSreCalibrationStep.FAIL1)
			} else {
				setCurrentStep(WorksheetSreCalibrationStep.FAIL2)
			}
		}
		mCurrentNumAttempts++
		try {
			mStopwatchViewModel.stopStopwatch()
		} catch (e: RuntimeException) {
			// Stopwatch failures are ignored.
		}
	}

	fun onAudioButtonClicked(bean: WorksheetSreCalibrationStepBean) {
		// A missing audio URL is passed on as an empty string instead of null.
		mMediaPlayerViewModel?.setAudioUrl(bean.audioUrl ?: "")
		mMediaPlayerViewModel?.onAudioButtonClicked()
	}

	fun recorderButtonPressed() {
		// Taps in any other step, such as PENDING_RECORD, SUCCESS or FAIL2, are ignored, so
		// repeated taps while waiting do not start a second recording.
		when (currentStep) {
			WorksheetSreCalibrationStep.PRERECORD,
			WorksheetSreCalibrationStep.FAIL1 -> startCalibration()
			WorksheetSreCalibrationStep.RECORDING -> triggerStopCalibrationCommand()
			else -> {}
		}
	}

	fun shouldShowMicLevelUpdates(): Boolean {
		return currentStep === WorksheetSreCalibrationStep.RECORDING
	}

	fun onDestroy(isInPipMode: Boolean) {
		// The stopwatch is stopped only when in picture-in-picture mode; the flag is also
		// forwarded to the media player view model.
		if (isInPipMode) {
			mStopwatchViewModel.stopStopwatch()
		}

		mMediaPlayerViewModel?.onDestroy(isInPipMode)
	}

	override fun onCleared() {
		super.onCleared()
		// Releases the tone player's native resources and drops the reference so it cannot be
		// reused after clearing.
		mListenStartToneMediaPlayer?.release()
		mListenStartToneMediaPlayer = null
	}

	val backgroundColorResourceId: Int
		get() = if (viewBean?.studentInterface === WorksheetSreStudentInterface.INTERMEDIATE) R.color.worksheet_sre_intermediate_background else R.color.worksheet_sre_background

	val primaryBackgroundImageVisibility: Int
		get() = if (viewBean?.studentInterface === WorksheetSreStudentInterface.PRIMARY) View.VISIBLE else View.GONE

	val intermediateBackgroundImageVisibility: Int
		get() = if (viewBean?.studentInterface === WorksheetSreStudentInterface.INTERMEDIATE) View.VISIBLE else View.GONE

	val buttonBackgroundResource: Int
		get() = if (viewBean?.studentInterface === WorksheetSreStudentInterface.INTERMEDIATE) R.drawable.worksheet_sre_intermediate_button else R.drawable.worksheet_sre_button

	val helpDialogBackgroundResource: Int
		get() = if (viewBean?.studentInterface === WorksheetSreStudentInterface.INTERMEDIATE) R.drawable.worksheet_sre_help_dialog_background_intermediate else R.drawable.worksheet_sre_help_dialog_background_primary

	val helpDialogHeaderBackgroundResource: Int
		get() = if (viewBean?.studentInterface === WorksheetSreStudentInterface.INTERMEDIATE) R.drawable.worksheet_sre_help_dialog_section_header_intermediate else R.drawable.worksheet_sre_help_dialog_section_header_primary

	val helpDialogMascotTextBackgroundResource: Int
		get() = if (viewBean?.studentInterface === WorksheetSreStudentInterface.INTERMEDIATE) R.drawable.worksheet_sre_help_dialog_mascot_text_background_intermediate else R.drawable.worksheet_sre_help_dialog_mascot_text_background_primary

	val helpDialogInfoTextTitleColorResourceId: Int
		get() = if (viewBean?.studentInterface === WorksheetSreStudentInterface.INTERMEDIATE) R.color.worksheet_sre_help_dialog_section_header_intermediate else R.color.worksheet_sre_help_dialog_section_header_primary

	val helpDialogButtonBackgroundResource: Int
		get() = if (viewBean?.studentInterface === WorksheetSreStudentInterface.INTERMEDIATE) R.drawable.worksheet_sre_intermediate_button else R.drawable.worksheet_sre_button

	fun shouldLogResult(): Boolean {
		// Log the result only once, after reaching SUCCESS or FAIL2.
		val isLoggingEnabled: Boolean =
			if (viewBean != null) viewBean!!.isLoggingEnabled else false
		// Example: with logging enabled, FAIL1 returns false, so the first failure is not logged;
		// FAIL2 returns true until resultLogged is called.
		val isCalibrationSuccessful: Boolean =
			currentStep === WorksheetSreCalibrationStep.SUCCESS
		val isCalibrationFailure: Boolean =
			currentStep === WorksheetSreCalibrationStep.FAIL2
		return isLoggingEnabled && !mResultLogged && (isCalibrationSuccessful || isCalibrationFailure)
	}

	fun shouldLogError(): Boolean {
		// Unlike the result check, this ignores the current step and depends only on the logging
		// setting and the flag.
		return (if (viewBean != null) viewBean!!.isLoggingEnabled else false) && !mErrorLogged
	}

	fun resultLogged() {
		mResultLogged = true
	}

	fun errorLogged() {
		mErrorLogged = true
	}

	fun onSreInitEnded() {
		// Configuration finishing moves straight to PRERECORD, where the recorder button becomes
		// active.
		setCurrentStep(WorksheetSreCalibrationStep.PRERECORD)
	}

	fun onSreConfigureFailure() {
		setCurrentStep(WorksheetSreCalibrationStep.CONFIGURE_FAIL)
	}

	init {
		// The stopwatch must be assigned here because its property has no initializer; the
		// starting step is set last, so observers that attach later receive it as the current
		// value.
		setViewBean(viewBean)
		mMediaPlayerViewModel = SimpleMediaPlayerViewModel()
		mStopwatchViewModel = StopwatchViewModel()
		if (!TestRunner.isTest()) {
			initListenStartToneMediaPlayer()
		}
		setStartingStep()
	}
}

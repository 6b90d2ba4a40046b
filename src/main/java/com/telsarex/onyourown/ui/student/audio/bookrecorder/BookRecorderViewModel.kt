/*
 * Runs the practice recorder: one take at a time is recorded, played back, deleted for a redo or
 * uploaded with the read activity's ids. State changes go through reduceState, and one-off actions
 * such as dialogs, keep screen on and upload answers leave as effects. A main thread clock ticks
 * the shown time while recording; it is started in startRecording and removed in stopRecording and
 * onCleared. bookFinished ends the take and then either uploads it or answers the book at once,
 * and each outcome of upload ends in a TriggerUploadResponseCallback effect.
 */
package com.telsarex.onyourown.ui.student.audio.bookrecorder

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.telsarex.onyourown.domain.common.base.collectResult
import com.telsarex.onyourown.domain.student.usecase.recording.UploadPracticeRecordingUseCase
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.common.audio.AudioRecorder
import com.telsarex.onyourown.ui.common.mvi.BaseViewModel
import com.telsarex.onyourown.core.permissions.RecordAudioPermissionUtils
import java.io.File
import java.util.Locale

/**
 * The practice recorder under a book: record (pause, stop), listen back, redo, upload. A reading
 * recorded earlier (readBookRecordingUrl) can be heard; the upload goes with the read activity's
 * ids, when the book allows it (allowUpload).
 */
class BookRecorderViewModel(
    private val uploadPracticeRecordingUseCase: UploadPracticeRecordingUseCase,
    private val audioRecorder: AudioRecorder,
    private val audioPlayer: AudioPlayer,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<BookRecorderIntent, BookRecorderState, BookRecorderEffect>(BookRecorderState()) {

    /**
     * Missing arguments fall back to no upload and empty strings, so an absent earlier recording
     * reads as none.
     */
    private val allowUpload = savedStateHandle.get<Boolean>("allowUpload") ?: false
    private val readBookRecordingUrl = savedStateHandle.get<String>("readBookRecordingUrl").orEmpty()
    private val licenseDeliveryId = savedStateHandle.get<String>("licenseDeliveryId").orEmpty()
    private val studentAssignmentId = savedStateHandle.get<String>("studentAssignmentId").orEmpty()
    private val assignmentAddedAt = savedStateHandle.get<String>("assignmentAddedAt").orEmpty()
    private val applicationArea = savedStateHandle.get<String>("applicationArea").orEmpty()

    private val handler = Handler(Looper.getMainLooper())
    private var recordingStartedAt = 0L
    private val clock = object : Runnable {
        override fun run() {
            // Elapsed whole seconds are shown as minutes and seconds. 125000 ms gives 125 s and
            // "02:05". Minutes are not wrapped, so 3700 s shows "61:40".
            val seconds = (System.currentTimeMillis() - recordingStartedAt) / 1000
            reduceState { it.copy(timestamp = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)) }
            handler.postDelayed(this, 1000)
        }
    }

    init {
        // uploadingAllowed stays false until a take ends, whatever allowUpload says.
        reduceState { it.copy(hasExistingAudio = readBookRecordingUrl.isNotEmpty(), uploadingAllowed = false) }
    }

    override suspend fun handleIntent(intent: BookRecorderIntent) = when (intent) {
        BookRecorderIntent.OnRecordButtonClicked -> startRecording()
        // Pause and stop both end the take the same way.
        BookRecorderIntent.OnPauseRecordButtonClicked, BookRecorderIntent.OnStopRecordButtonClicked -> stopRecording()
        BookRecorderIntent.OnPlayButtonClicked -> play()
        BookRecorderIntent.OnStopAudioButtonClicked -> stopAudio()
        BookRecorderIntent.OnRedoButtonClicked -> redo()
        BookRecorderIntent.OnUploadButtonClicked -> upload(bookFinished = false)
        is BookRecorderIntent.OnSeekBarValueChanged -> reduceState { it.copy(seekBarPercent = intent.value) }
    }

    private fun startRecording() {
        stopAudio()
        try {
            // The amplitude is divided by 32767, so 16384 shows as a volume of about 0.5. If start
            // throws, the clock, the state change and the keep screen effect below are all
            // skipped.
            audioRecorder.start(
                onPathUpdated = { },
                onAmplitudeChanged = { amplitude -> reduceState { it.copy(volume = amplitude / 32767f) } }
            )
            recordingStartedAt = System.currentTimeMillis()
            handler.post(clock)
            // A new take clears the finished and uploaded flags, so it has to be uploaded again.
            reduceState { it.copy(recorderState = AudioRecorder.State.RECORDING, hasFinishedRecording = false, recordingUploaded = false) }
            dispatchEffect(BookRecorderEffect.SetKeepScreenOn(true))
        } catch (e: RecordAudioPermissionUtils.NoMicException) {
            dispatchEffect(BookRecorderEffect.ShowNoMicrophoneDialog)
        } catch (e: RecordAudioPermissionUtils.NoRecordAudioPermissionException) {
            dispatchEffect(BookRecorderEffect.RequestRecordAudioPermission)
        } catch (e: IllegalStateException) {
            // the microphone can't record: nothing started
        }
    }

    private fun stopRecording() {
        // With nothing recording there is nothing to stop, which lets redo, fragmentHidden and
        // bookFinished call this unconditionally.
        if (audioRecorder.state == AudioRecorder.State.NONE) return
        audioRecorder.stop()
        handler.removeCallbacks(clock)
        // A take counts as finished, and as uploadable when allowUpload holds, only if the
        // recorder left an output file.
        reduceState {
            it.copy(
                recorderState = AudioRecorder.State.NONE,
                hasFinishedRecording = audioRecorder.getOutputFile() != null,
                uploadingAllowed = allowUpload && audioRecorder.getOutputFile() != null,
                volume = 0f
            )
        }
        dispatchEffect(BookRecorderEffect.SetKeepScreenOn(false))
    }

    /** Plays the new recording, or the one recorded earlier. */
    private fun play() {
        // The new take, as a file URI, wins over the earlier recording. With neither, play does
        // nothing.
        val source = audioRecorder.getOutputFile()?.let { File(it).toURI().toString() } ?: readBookRecordingUrl
        if (source.isEmpty()) return
        audioPlayer.playAudioUrl(
            source,
            onStart = { reduceState { it.copy(audioPlayerState = AudioPlayer.State.PLAYING) } },
            onComplete = { reduceState { it.copy(audioPlayerState = AudioPlayer.State.NONE) } },
            onPause = { reduceState { it.copy(audioPlayerState = AudioPlayer.State.PAUSED) } },
            onError = { reduceState { it.copy(audioPlayerState = AudioPlayer.State.NONE) } }
        )
    }

    private fun stopAudio() {
        audioPlayer.stop()
        reduceState { it.copy(audioPlayerState = AudioPlayer.State.NONE) }
    }

    private fun redo() {
        stopAudio()
        stopRecording()
        // Runs after stopRecording, so a take in progress is ended before its audio is deleted.
        audioRecorder.deleteAudio()
        reduceState { it.copy(hasFinishedRecording = false, uploadingAllowed = false, timestamp = "00:00") }
    }

    private suspend fun upload(bookFinished: Boolean) {
        val file = audioRecorder.getOutputFile()
        // Without upload rights or a file, the book is still answered, with no recording.
        if (!allowUpload || file == null) {
            dispatchEffect(BookRecorderEffect.TriggerUploadResponseCallback(null, bookFinished))
            return
        }
        // The uploading flag is set while the upload runs. Success marks the take uploaded, which
        // keeps needsToUpload false until a new take starts, and passes the recording on. An error
        // leaves the take unmarked and passes null.
        uploadPracticeRecordingUseCase(
            UploadPracticeRecordingUseCase.Params(licenseDeliveryId, studentAssignmentId, assignmentAddedAt, applicationArea, File(file))
        ).collectResult(
            onLoading = { reduceState { it.copy(uploading = true) } },
            onSuccess = { recording ->
                reduceState { it.copy(uploading = false, recordingUploaded = true, uploadingAllowed = false) }
                dispatchEffect(BookRecorderEffect.TriggerUploadResponseCallback(recording, bookFinished))
            },
            onError = {
                reduceState { it.copy(uploading = false) }
                dispatchEffect(BookRecorderEffect.TriggerUploadResponseCallback(null, bookFinished))
            }
        )
    }

    /**
     * True only when uploads are allowed, the current take has not gone up, and an output file
     * exists.
     */
    fun needsToUpload(): Boolean = allowUpload && !state.value.recordingUploaded && audioRecorder.getOutputFile() != null

    /** The book ended: a recording still to go up is uploaded, and the book hears when it is done. */
    suspend fun bookFinished() {
        // Stopped first, so the take is finished before needsToUpload checks for its file.
        stopRecording()
        if (needsToUpload()) upload(bookFinished = true)
        else dispatchEffect(BookRecorderEffect.TriggerUploadResponseCallback(null, true))
    }

    fun fragmentHidden() {
        stopRecording()
        stopAudio()
    }

    override fun onCleared() {
        // Removing the clock stops it reposting itself on the main looper after the view model is
        // gone.
        handler.removeCallbacks(clock)
        audioRecorder.stop()
        audioPlayer.stop()
        super.onCleared()
    }
}

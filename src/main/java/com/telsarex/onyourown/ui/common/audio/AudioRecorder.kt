package com.telsarex.onyourown.ui.common.audio

import android.content.Context
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import java.io.File

/**
 * Records the microphone into a file in the app's cache (the student's recordings that are then
 * uploaded), reporting the file's path and the sound level while it records.
 */
class AudioRecorder(private val context: Context) {
  enum class State {
    NONE,
    RECORDING,
    PAUSED,
  }

  private var mediaRecorder: MediaRecorder? = null
  private var outputFile: File? = null
  private val handler = Handler(Looper.getMainLooper())
  private var amplitudeListener: ((Int) -> Unit)? = null
  private val amplitudePoll =
    object : Runnable {
      override fun run() {
        val recorder = mediaRecorder ?: return
        amplitudeListener?.invoke(recorder.maxAmplitude)
        handler.postDelayed(this, AMPLITUDE_INTERVAL_MS)
      }
    }

  var state: State = State.NONE
    private set

  /**
   * Starts a new recording, replacing the last one.
   */
  fun start(
    onPathUpdated: (String) -> Unit,
    onAmplitudeChanged: (Int) -> Unit,
  ) {
    stop()
    deleteAudio()
    val file = File(context.cacheDir, "recording_" + System.currentTimeMillis() + ".m4a")
    @Suppress("DEPRECATION")
    val recorder = MediaRecorder()
    try {
      recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
      recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
      recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
      recorder.setOutputFile(file.absolutePath)
      recorder.prepare()
      recorder.start()
    } catch (e: Exception) {
      // the microphone is busy or unavailable: nothing is recorded, and the caller is told
      recorder.release()
      file.delete()
      throw IllegalStateException("the microphone can't record", e)
    }
    mediaRecorder = recorder
    outputFile = file
    state = State.RECORDING
    onPathUpdated(file.absolutePath)
    amplitudeListener = onAmplitudeChanged
    handler.postDelayed(amplitudePoll, AMPLITUDE_INTERVAL_MS)
  }

  fun stop() {
    handler.removeCallbacks(amplitudePoll)
    mediaRecorder?.let {
      try {
        it.stop()
      } catch (e: RuntimeException) {
        // nothing was recorded: the file is not usable
        outputFile?.delete()
        outputFile = null
      }
      it.release()
    }
    mediaRecorder = null
    state = State.NONE
  }

  /** The path of the last recording, null when there is none. */
  fun getOutputFile(): String? = outputFile?.takeIf { it.exists() }?.absolutePath

  fun deleteAudio() {
    outputFile?.delete()
    outputFile = null
  }

  private companion object {
    const val AMPLITUDE_INTERVAL_MS = 100L
  }
}

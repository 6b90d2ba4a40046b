/*
 * Stand-in for the Sonic speech engine SDK (com.numfum.sonic; no registry here serves it): the
 * members SreManager calls. It recognises no speech: a model load succeeds at once, the microphone
 * reports silence, a calibration session ends Ok after its time, and a listen-for-phrases session
 * runs until it is interrupted and then ends as not passed, score 0, writing its sound log where
 * setSoundLogConfig points. Callbacks arrive on the main thread.
 */
package com.numfum.sonic

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File

enum class LogLevel { Off, Error, Warning, Info, Debug, Trace }

enum class SoundLogFormat { Flac, Wav }

enum class SoundLogSaveLocation { Local, Remote }

enum class CalibrationResult { Ok, TooQuiet, TooLoud, TooNoisy, Error }

class ModelLoadResult(val language: String, val model: String)

class MicLevelResult(val peakLevel: Float)

class CalibrationEndResult(val calibrationResult: CalibrationResult)

class ListenForPhrasesResult(val phrases: Array<String>, val passed: Boolean, val overallScore: Int)

fun interface SessionCallback<R> {
    fun invoke(sessionId: Int, result: R)
}

class Sonic private constructor(private val context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    private val callbacks = HashMap<String, SessionCallback<*>>()
    private var engineCreated = false
    private var micOpen = false
    private var micUpdates = false
    private var soundLogFolder: String? = null
    private var soundLogKey: String? = null
    private var soundLogValue: String? = null
    private var currentSession: Runnable? = null

    fun createSpeechEngine(logLevel: LogLevel) {
        engineCreated = true
    }

    fun setModelLoadEndCallback(sessionId: Int, callback: SessionCallback<ModelLoadResult>) = set("modelLoadEnd", sessionId, callback)
    fun setModelLoadErrorCallback(sessionId: Int, callback: SessionCallback<Int>) = set("modelLoadError", sessionId, callback)
    fun setMicLevelUpdateCallback(sessionId: Int, callback: SessionCallback<MicLevelResult>) = set("micLevel", sessionId, callback)
    fun setCalibrationEndCallback(sessionId: Int, callback: SessionCallback<CalibrationEndResult>) = set("calibrationEnd", sessionId, callback)
    fun setInterruptCallback(sessionId: Int, callback: SessionCallback<Int>) = set("interrupt", sessionId, callback)
    fun setListenForPhrasesUpdateCallback(sessionId: Int, callback: SessionCallback<ListenForPhrasesResult>) = set("listenUpdate", sessionId, callback)
    fun setListenForPhrasesEndCallback(sessionId: Int, callback: SessionCallback<ListenForPhrasesResult>) = set("listenEnd", sessionId, callback)
    fun setMicStartedCallback(sessionId: Int, callback: SessionCallback<Long>) = set("micStarted", sessionId, callback)

    fun runLoadModelSession(sessionId: Int, language: String, model: String, threads: Int) {
        if (engineCreated) {
            post("modelLoadEnd", sessionId, ModelLoadResult(language, model))
        } else {
            post("modelLoadError", sessionId, 1)
        }
    }

    fun initAudio(device: Int) {
    }

    fun openMicrophone(bufferMillis: Int, updateMillis: Int) {
        micOpen = true
    }

    fun enableMicrophoneUpdates() {
        micUpdates = true
        if (micOpen) post("micLevel", 0, MicLevelResult(0f))
    }

    fun closeMicrophone() {
        micOpen = false
        micUpdates = false
    }

    fun runCalibrationSession(sessionId: Int, millis: Int, format: SoundLogFormat) {
        val end = Runnable {
            currentSession = null
            post("calibrationEnd", sessionId, CalibrationEndResult(CalibrationResult.Ok))
        }
        currentSession = end
        handler.postDelayed(end, millis.toLong())
    }

    fun setSoundLogConfig(location: SoundLogSaveLocation, folder: String, key: String, value: String, maxBytes: Int) {
        soundLogFolder = folder
        soundLogKey = key
        soundLogValue = value
    }

    fun runListenForPhrasesSession(sessionId: Int, phrases: Array<String>, format: SoundLogFormat) {
        // Ends when interrupted (the student stops recording).
        currentSession = Runnable {
            currentSession = null
            val result = ListenForPhrasesResult(phrases, false, 0)
            writeSoundLog(phrases, format)
            post("listenEnd", sessionId, result)
        }
        handler.post { post("micStarted", sessionId, System.currentTimeMillis()) }
    }

    fun interruptCurrentSession() {
        val session = currentSession ?: return
        handler.removeCallbacks(session)
        session.run()
    }

    private fun writeSoundLog(phrases: Array<String>, format: SoundLogFormat) {
        val folder = soundLogFolder ?: return
        val dir = File(folder)
        dir.mkdirs()
        File(dir, "soundlog_${System.currentTimeMillis()}.xml").writeText(
            "<soundLog ${soundLogKey ?: "key"}=\"${soundLogValue ?: ""}\" format=\"$format\">" +
                phrases.joinToString("") { "<phrase>$it</phrase>" } + "<passed>false</passed></soundLog>"
        )
    }

    private fun set(name: String, sessionId: Int, callback: SessionCallback<*>) {
        callbacks[name] = callback
    }

    @Suppress("UNCHECKED_CAST")
    private fun <R> post(name: String, sessionId: Int, result: R) {
        val callback = callbacks[name] as? SessionCallback<R> ?: return
        handler.post { callback.invoke(sessionId, result) }
    }

    companion object {
        @JvmStatic
        fun initialize(context: Context): Sonic = Sonic(context.applicationContext ?: context)
    }
}
